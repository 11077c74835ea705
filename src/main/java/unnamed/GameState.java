/*
 * Persists three groups of static game data in the device record store, one store per group, each
 * holding a single record written with DataOutputStream. The public load and save methods pass a
 * store name to readRecord or writeRecord, which choose the field layout from that name: language
 * and sound flag, access count and subscribed flag, or the open level plus three triples of
 * scores. The bytes carry no tags, so the read and write paths must keep the same field order.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameState {

    /**
     * Points at the most recently constructed GameState; the persistence methods themselves are
     * static and don't use it.
     */
    public static GameState instance;

    public GameState() {
        instance = this;
    }

    /**
     * Serializes the group chosen by recordName and stores it as the store's only record. Every
     * error, including a failed open, is printed and swallowed, so callers get no sign that
     * nothing was saved.
     */
    private static void writeRecord(String recordName) {
        try {
            RecordStore store;
            // The store is created only when Subscription.accessCount is 1. For any other count it
            // must already exist, otherwise openRecordStore throws RecordStoreNotFoundException
            // and the method leaves through the catch.
            if(Subscription.accessCount == 1) store = RecordStore.openRecordStore(recordName, true);
            else store = RecordStore.openRecordStore(recordName, false);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);

            if(recordName.equals("GEN_SETTINGS")) {
                daos.writeUTF(GSMIDlet.SEL_LANGUAGE);
                daos.writeBoolean(AudioSettings.instance.soundEnabled);
            } else if(recordName.equals("SUBSCRIPTION")) {
                daos.writeInt(Subscription.accessCount);
                daos.writeBoolean(Subscription.subscribed);
            } else {
                daos.writeInt(GSMIDlet.LevelOpen);
                daos.writeInt(HighScores.scores1.first);
                daos.writeInt(HighScores.scores1.second);
                daos.writeInt(HighScores.scores1.third);
                daos.writeInt(HighScores.scores2.first);
                daos.writeInt(HighScores.scores2.second);
                daos.writeInt(HighScores.scores2.third);
                daos.writeInt(HighScores.scores3.first);
                daos.writeInt(HighScores.scores3.second);
                daos.writeInt(HighScores.scores3.third);
            }

            daos.flush();

            final byte[] out = baos.toByteArray();

            // An empty store gets its first record through addRecord, which is given ID 1, so
            // every later save overwrites ID 1 with setRecord.
            if (store.getNumRecords() == 0) {
                store.addRecord(out, 0, out.length);
            } else {
                store.setRecord(1, out, 0, out.length);
            }

            baos.reset();
            baos.close();
            daos.close();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadGeneralSettings() {
        readRecord("GEN_SETTINGS");
    }

    public final void saveGeneralSettings() {
        writeRecord("GEN_SETTINGS");
    }

    public final void loadSubscription() {
        readRecord("SUBSCRIPTION");
    }

    public final void saveSubscription() {
        writeRecord("SUBSCRIPTION");
    }

    public final void loadGameSettings() {
        readRecord("GAME_SETTINGS");
    }

    public final void saveGameSettings() {
        writeRecord("GAME_SETTINGS");
    }

    /**
     * Loads the group for recordName into the shared static fields, or seeds the store with the
     * current values when it doesn't hold exactly one record.
     */
    private static void readRecord(String recordName) {
        RecordStore rs = null;

        try {
            // SUBSCRIPTION is opened without creating it, so a missing store throws; the catch
            // prints it and accessCount and subscribed keep their in-memory values.
            if(recordName.equals("SUBSCRIPTION")) rs = RecordStore.openRecordStore(recordName, false);
            else rs = RecordStore.openRecordStore(recordName, true);

            if (rs.getNumRecords() == 1) {
                final byte in[] = rs.getRecord(1);
                final ByteArrayInputStream bais = new ByteArrayInputStream(in);
                final DataInputStream dais = new DataInputStream(bais);

                if(recordName.equals("GEN_SETTINGS")) {
                    GSMIDlet.SEL_LANGUAGE = dais.readUTF();
                    // the stored sound flag is read but sound is always switched on
                    dais.readBoolean();
                    AudioSettings.instance.setSoundEnabled(true);
                }
                else if(recordName.equals("SUBSCRIPTION")) {
                    Subscription.accessCount = dais.readInt();
                    Subscription.subscribed = dais.readBoolean();
                }
                else {
                    // The order matches writeRecord. A shorter record makes readInt throw
                    // EOFException, and the fields read before it stay updated.
                    GSMIDlet.LevelOpen = dais.readInt();
                    HighScores.scores1.first = dais.readInt();
                    HighScores.scores1.second = dais.readInt();
                    HighScores.scores1.third = dais.readInt();
                    System.out.println("SCORE "+ HighScores.scores1.first);
                    System.out.println("SCORE "+ HighScores.scores1.second);
                    System.out.println("SCORE "+ HighScores.scores1.third);
                    HighScores.scores2.first = dais.readInt();
                    HighScores.scores2.second = dais.readInt();
                    HighScores.scores2.third = dais.readInt();
                    HighScores.scores3.first = dais.readInt();
                    HighScores.scores3.second = dais.readInt();
                    HighScores.scores3.third = dais.readInt();
                }

                bais.reset();
                bais.close();
                dais.close();
            }
            else {
                // Reached with zero records or more than one: the current static values are
                // serialized and stored, so the next load finds record 1.
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream daos = new DataOutputStream(baos);

                if(recordName.equals("GEN_SETTINGS")) {
                    daos.writeUTF(GSMIDlet.SEL_LANGUAGE);
                    daos.writeBoolean(AudioSettings.instance.soundEnabled);
                } else {
                    daos.writeInt(GSMIDlet.LevelOpen);
                    daos.writeInt(HighScores.scores1.first);
                    daos.writeInt(HighScores.scores1.second);
                    daos.writeInt(HighScores.scores1.third);
                    daos.writeInt(HighScores.scores2.first);
                    daos.writeInt(HighScores.scores2.second);
                    daos.writeInt(HighScores.scores2.third);
                    daos.writeInt(HighScores.scores3.first);
                    daos.writeInt(HighScores.scores3.second);
                    daos.writeInt(HighScores.scores3.third);
                }

                daos.flush();

                final byte[] out = baos.toByteArray();

                if (rs.getNumRecords() == 0) {
                    rs.addRecord(out, 0, out.length);

                } else {
                    rs.setRecord(1, out, 0, out.length);
                }

                baos.reset();
                baos.close();
                daos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException ex) {
                    // NOTHING TO DO
                }
            }
        }
    }

}
