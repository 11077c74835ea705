/*
 * Persists two groups of state in the device record store: the selected language and sound flag
 * under "GEN_SETTINGS", and progress under "GAME_SETTINGS", which is the open level count plus
 * level, lives and score for three level records. Each group is serialized with DataOutputStream
 * into a single record at id 1, so the field order in the write and read branches must match
 * exactly. Loading opens the store, creating it if needed. It then copies a stored record into
 * static fields of GSMIDlet, SoundPlayer and GameScreen, or, when the store has no single record,
 * writes the current values. Failures are only printed, so fields may stay unchanged or be partly
 * read.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class StartupLoader {
   /**
    * Set by the constructor to the latest instance; the save and load work itself is static and
    * does not use it.
    */
   public static StartupLoader instance;

   // Constructor
   public StartupLoader() {
       instance = this;
   }

   // Load Method
   public final void loadGeneralSettings() {
       loadSettings("GEN_SETTINGS");
   }

   // Save Method
   public final void saveGeneralSettings() {
       saveSettings("GEN_SETTINGS");
   }

   // Load Method
   public final void loadGameSettings() {
       loadSettings("GAME_SETTINGS");
   }

   // Save Method
   public final void saveGameSettings() {
       saveSettings("GAME_SETTINGS");
   }

   // Save the settings in RecordStore
   private static void saveSettings(String storeName) {
       try {
           // createIfNecessary is false, so saving before the store exists throws
           // RecordStoreException, which is caught below, and nothing is written; loadSettings is
           // what creates the store.
           RecordStore store = RecordStore.openRecordStore(storeName, false);
           // Create buffer
           ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
           // Create data output
           DataOutputStream dataOutput = new DataOutputStream(byteOutput);

           // Write order must mirror the read order in loadSettings: a UTF string, then a boolean.
           if(storeName.equals("GEN_SETTINGS")) {
               dataOutput.writeUTF(GSMIDlet.SEL_LANGUAGE);
               dataOutput.writeBoolean(SoundPlayer.instance.active);
           }
           else {
               // Write data
               dataOutput.writeInt(GSMIDlet.LevelOpen);
               dataOutput.writeInt(GameScreen.levelOneRecord.level);
               dataOutput.writeInt(GameScreen.levelOneRecord.lives);
               dataOutput.writeInt(GameScreen.levelOneRecord.score);

               dataOutput.writeInt(GameScreen.levelTwoRecord.level);
               dataOutput.writeInt(GameScreen.levelTwoRecord.lives);
               dataOutput.writeInt(GameScreen.levelTwoRecord.score);

               dataOutput.writeInt(GameScreen.levelThreeRecord.level);
               dataOutput.writeInt(GameScreen.levelThreeRecord.lives);
               dataOutput.writeInt(GameScreen.levelThreeRecord.score);
           }
           // Flush the buffer
           dataOutput.flush();
           // Get data
           byte[] data = byteOutput.toByteArray();
           // The store keeps a single record: the first save adds it, which on a new store gets id
           // 1, and later saves overwrite id 1.
           if(store.getNumRecords() == 0) {
               store.addRecord(data, 0, data.length);
           }
           else {
               store.setRecord(1, data, 0, data.length);
           }

           byteOutput.reset();
           byteOutput.close();
           dataOutput.close();
           store.closeRecordStore();
       }
       catch(Exception e) {
           e.printStackTrace();
       }
   }

   // Load the settings from RecordStore
   private static void loadSettings(String storeName) {
       RecordStore store = null;

       try {
           // Passing true creates an empty store on first run, which then takes the else branch
           // below.
           store = RecordStore.openRecordStore(storeName, true);

           // If data is present
           if(store.getNumRecords() == 1) {
               byte[] record = store.getRecord(1);
               // Create input buffer
               ByteArrayInputStream byteInput = new ByteArrayInputStream(record);
               // Create data input
               DataInputStream dataInput = new DataInputStream(byteInput);

               if(storeName.equals("GEN_SETTINGS")) {
                   // Reads must follow the write order in saveSettings; a record that is too short
                   // ends in an EOFException, caught below, after the earlier fields have already
                   // been assigned.
                   GSMIDlet.SEL_LANGUAGE = dataInput.readUTF();
                   // Enable/Disable Sound
                   SoundPlayer.instance.setActive(dataInput.readBoolean());
               }
               else {
                   // Read the number of level active
                   GSMIDlet.LevelOpen = dataInput.readInt();

                   GameScreen.levelOneRecord.level = dataInput.readInt();
                   GameScreen.levelOneRecord.lives = dataInput.readInt();
                   GameScreen.levelOneRecord.score = dataInput.readInt();

                   GameScreen.levelTwoRecord.level = dataInput.readInt();
                   GameScreen.levelTwoRecord.lives = dataInput.readInt();
                   GameScreen.levelTwoRecord.score = dataInput.readInt();

                   GameScreen.levelThreeRecord.level = dataInput.readInt();
                   GameScreen.levelThreeRecord.lives = dataInput.readInt();
                   GameScreen.levelThreeRecord.score = dataInput.readInt();
               }

               byteInput.reset();
               byteInput.close();
               dataInput.close();
           }
           else {
               // No saved data yet: store the current values
               ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
               DataOutputStream dataOutput = new DataOutputStream(byteOutput);

               if(storeName.equals("GEN_SETTINGS")) {
                   dataOutput.writeUTF(GSMIDlet.SEL_LANGUAGE);
                   dataOutput.writeBoolean(SoundPlayer.instance.active);
               }
               else {
                   dataOutput.writeInt(GSMIDlet.LevelOpen);

                   dataOutput.writeInt(GameScreen.levelOneRecord.level);
                   dataOutput.writeInt(GameScreen.levelOneRecord.lives);
                   dataOutput.writeInt(GameScreen.levelOneRecord.score);

                   dataOutput.writeInt(GameScreen.levelTwoRecord.level);
                   dataOutput.writeInt(GameScreen.levelTwoRecord.lives);
                   dataOutput.writeInt(GameScreen.levelTwoRecord.score);

                   dataOutput.writeInt(GameScreen.levelThreeRecord.level);
                   dataOutput.writeInt(GameScreen.levelThreeRecord.lives);
                   dataOutput.writeInt(GameScreen.levelThreeRecord.score);
               }

               dataOutput.flush();

               byte[] data = byteOutput.toByteArray();
               // On a new store the current values become record 1, so the next load reads them
               // back and saveSettings can open the store without creating it.
               if(store.getNumRecords() == 0) {
                   store.addRecord(data, 0, data.length);
               }
               else {
                   store.setRecord(1, data, 0, data.length);
               }

               byteOutput.reset();
               byteOutput.close();
               dataOutput.close();
           }
       }
       catch(Exception e) {
           e.printStackTrace();
       }
       finally {
           // Closing in finally matches the open above even when reading or writing failed; an
           // error while closing is ignored.
           if(store != null) {
               try {
                   store.closeRecordStore();
               }
               catch(RecordStoreException e) {
               }
           }
       }
   }
}
