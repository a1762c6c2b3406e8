/*
 * Keeps the player's name, team, level and score and persists them with the five best scores in
 * the "Sprite_India" RecordStore as one UTF string record. saveGame merges the latest innings
 * total into GMIDlet.scoreBoard.scores and overwrites record 1; loadGame creates that record with
 * defaults on an empty store, or otherwise reads it into the static gameData. Fields are joined in
 * order by the separators ~ ! @ # $ % ^ &, and each method closes the store through closeStore
 * when done.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class NameEntryForm extends Form implements GameStrings {

    public NameEntryForm() {
        super("Please enter your name");
        score = 0;
        playerName = "";
        teamName = "";
        level = 0;
    }

    public final void saveGame() {
        byte abyte0[] = null;
        System.out.println("saveGame is called...");
        boolean flag = false;
        score = GMIDlet.gameCanvas.totalRuns;
        int carried = score;
        // Insert the new score into the descending top-five list, once per innings
        for (int i = 0; i < 5 && !GMIDlet.gameCanvas.scoreSaved; i++) {
            // Strict less-than keeps ties behind the stored score. Inserting 35 into
            // 50,40,30,20,10 gives 50,40,35,30,20; each displaced value moves down and the last
            // one falls off.
            if (GMIDlet.scoreBoard.scores[i] < carried) {
                flag = true;
                int l = GMIDlet.scoreBoard.scores[i];
                GMIDlet.scoreBoard.scores[i] = carried;
                carried = l;
            }
        }
        // This is set after the loop, so a later call in the same innings skips the merge but
        // still writes the record.
        GMIDlet.gameCanvas.scoreSaved = true;

        gameData = (new StringBuffer(String.valueOf(GMIDlet.scoreBoard.scores[0]))).append("~").append(GMIDlet.scoreBoard.scores[1]).append("!").append(GMIDlet.scoreBoard.scores[2]).append("@").append(GMIDlet.scoreBoard.scores[3]).append("#").append(GMIDlet.scoreBoard.scores[4]).append("$").append(playerName).append("%").append(level).append("^").append(teamName).append("&").toString();
        try {
            try {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                // writeUTF adds a two-byte length prefix; a string too long for it throws an
                // IOException, which becomes a RecordStoreException and is only printed.
                dataoutputstream.writeUTF(gameData);
                abyte0 = bytearrayoutputstream.toByteArray();
                dataoutputstream.close();
            } catch (IOException ioexception) {
                throw new RecordStoreException();
            }
            // Passing true creates the store if it does not exist yet.
            recordStore = RecordStore.openRecordStore("Sprite_India", true);
            // Writes record id 1, so loadGame must have created it first. Otherwise setRecord
            // throws, the save is lost and the exception is printed.
            recordStore.setRecord(1, abyte0, 0, abyte0.length);
        } catch (RecordStoreException recordstoreexception) {
            System.out.println(recordstoreexception);
        }
        // Runs whether or not the write succeeded.
        closeStore();
    }

    static void loadGame() {
        System.out.println("getRecord called...");
        try {
            recordStore = RecordStore.openRecordStore("Sprite_India", true);
            // The first record added to a new store gets id 1, the id saveGame later overwrites.
            if (recordStore.getNumRecords() == 0) {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                try {
                    byte abyte0[] = null;
                    try {
                        gameData = "0~0!0@0#0$%0^&";
                        dataoutputstream.writeUTF(gameData);
                        abyte0 = bytearrayoutputstream.toByteArray();
                        dataoutputstream.close();
                    } catch (IOException ioexception) {
                        System.out.println(ioexception);
                        throw new RecordStoreException();
                    }
                    recordStore.addRecord(abyte0, 0, abyte0.length);
                } catch (RecordStoreException recordstoreexception) {
                    closeStore();
                    System.out.println(recordstoreexception);
                }
            } else {
                byte abyte1[];
                // A missing record 1 throws a RecordStoreException that the outer catch prints,
                // leaving gameData unchanged.
                if ((abyte1 = recordStore.getRecord(1)) != null) {
                    try {
                        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte1);
                        DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                        gameData = datainputstream.readUTF();
                        System.out.println((new StringBuffer("gameData=")).append(gameData).toString());
                        datainputstream.close();
                        // An empty stored string is replaced by the same default the empty-store
                        // branch writes.
                        if (gameData.equals("")) {
                            gameData = "0~0!0@0#0$%0^&";
                        }
                    } catch (IOException _ex) {
                    }
                }
            }
        } catch (RecordStoreException recordstoreexception1) {
            System.out.println(recordstoreexception1);
        }
        closeStore();
    }

    /**
     * Nulling the field makes repeat calls no-ops; a failing close is ignored.
     */
    private static void closeStore() {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (RecordStoreException _ex) {
            }
            recordStore = null;
        }
    }

    int score;
    private static RecordStore recordStore = null;
    static String gameData = "0~0!";
    String playerName;
    String teamName;
    int level;
}
