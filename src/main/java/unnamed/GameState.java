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
            // The store is created only when Billing.accessCount is 1. For any other count it
            // must already exist, otherwise openRecordStore throws RecordStoreNotFoundException
            // and the method leaves through the catch.
            if(Billing.accessCount == 1) store = RecordStore.openRecordStore(recordName, true);
            else store = RecordStore.openRecordStore(recordName, false);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);

            if(recordName.equals("GEN_SETTINGS")) {
                daos.writeUTF(GSMIDlet.SEL_LANGUAGE);
                daos.writeBoolean(SoundPlayer.instance.active);
            } else if(recordName.equals("SUBSCRIPTION")) {
                daos.writeInt(Billing.accessCount);
                daos.writeBoolean(Billing.subscribed);
            } else {
                daos.writeInt(GSMIDlet.LevelOpen);
                daos.writeInt(GameScreen.levelOneRecord.level);
                daos.writeInt(GameScreen.levelOneRecord.lives);
                daos.writeInt(GameScreen.levelOneRecord.score);
                daos.writeInt(GameScreen.levelTwoRecord.level);
                daos.writeInt(GameScreen.levelTwoRecord.lives);
                daos.writeInt(GameScreen.levelTwoRecord.score);
                daos.writeInt(GameScreen.levelThreeRecord.level);
                daos.writeInt(GameScreen.levelThreeRecord.lives);
                daos.writeInt(GameScreen.levelThreeRecord.score);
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
                    SoundPlayer.instance.setActive(dais.readBoolean());
                }
                else if(recordName.equals("SUBSCRIPTION")) {
                    Billing.accessCount = dais.readInt();
                    Billing.subscribed = dais.readBoolean();
                }
                else {
                    // The order matches writeRecord. A shorter record makes readInt throw
                    // EOFException, and the fields read before it stay updated.
                    GSMIDlet.LevelOpen = dais.readInt();
                    GameScreen.levelOneRecord.level = dais.readInt();
                    GameScreen.levelOneRecord.lives = dais.readInt();
                    GameScreen.levelOneRecord.score = dais.readInt();
                    System.out.println("SCORE "+ GameScreen.levelOneRecord.level);
                    System.out.println("SCORE "+ GameScreen.levelOneRecord.lives);
                    System.out.println("SCORE "+ GameScreen.levelOneRecord.score);
                    GameScreen.levelTwoRecord.level = dais.readInt();
                    GameScreen.levelTwoRecord.lives = dais.readInt();
                    GameScreen.levelTwoRecord.score = dais.readInt();
                    GameScreen.levelThreeRecord.level = dais.readInt();
                    GameScreen.levelThreeRecord.lives = dais.readInt();
                    GameScreen.levelThreeRecord.score = dais.readInt();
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
                    daos.writeBoolean(SoundPlayer.instance.active);
                } else {
                    daos.writeInt(GSMIDlet.LevelOpen);
                    daos.writeInt(GameScreen.levelOneRecord.level);
                    daos.writeInt(GameScreen.levelOneRecord.lives);
                    daos.writeInt(GameScreen.levelOneRecord.score);
                    daos.writeInt(GameScreen.levelTwoRecord.level);
                    daos.writeInt(GameScreen.levelTwoRecord.lives);
                    daos.writeInt(GameScreen.levelTwoRecord.score);
                    daos.writeInt(GameScreen.levelThreeRecord.level);
                    daos.writeInt(GameScreen.levelThreeRecord.lives);
                    daos.writeInt(GameScreen.levelThreeRecord.score);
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
