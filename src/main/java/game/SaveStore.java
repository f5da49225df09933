/*
 * Keeps string values in one RMS record store, one record per key, each record holding a single
 * writeUTF string of the key followed by the value. readValue and writeValue both open the store
 * first and locate a key's record by scanning all records with findRecordId. Failures are
 * swallowed, so reads then return an empty string and writes are dropped.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public abstract class SaveStore
{

    /**
     * Returns the text after the key prefix, or an empty string when no record matches or reading
     * fails. For key st_ and stored text st_1, the result is 1.
     */
    public static String readValue(String key)
    {
        openStore();
        String data = "";
        String result = "";
        int index = -1;
        try
        {
            index = findRecordId(key);
            if(index < 0)
                return result;
            byte buffer[] = recordStore.getRecord(index);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
            DataInputStream dataInput = new DataInputStream(inputStream);
            data = dataInput.readUTF();
            result = data.substring(key.length());
            return result;
        }
        catch(Exception exception) { }
        return result;
    }

    /**
     * Returns the id of the first record whose string contains key anywhere, not only at the
     * start, so no key may occur inside another record's text. Returns -1 when nothing matches or
     * on an error.
     */
    private static int findRecordId(String key)
    {
        int recordId = -1;
        try
        {
            RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, false);
            while(enumeration.hasNextElement())
            {
            	int nextId = enumeration.nextRecordId();
                byte buffer[] = recordStore.getRecord(nextId);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
                DataInputStream dataInput = new DataInputStream(inputStream);
                String data = dataInput.readUTF();
                int index = data.indexOf(key);
                if(index > -1)
                    return nextId;
            }

            return recordId;
        }
        catch(Exception exception) { }
        return recordId;
    }

    /**
     * Opens the store, creating it if absent, and on failure leaves recordStore as it was.
     */
    static void openStore()
    {
        try
        {
            recordStore = RecordStore.openRecordStore(STORE_NAME, true);
        }
        catch(Exception exception) { }
    }

    /**
     * Takes the value first and the key second. It overwrites the matching record or adds a new
     * one, then closes the store, which the next call reopens through openStore.
     */
    public static void writeValue(String value, String key)
    {
        openStore();
        int index = findRecordId(key);
        try
        {
		    ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
		    DataOutputStream outputStream = new DataOutputStream(byteArrayStream);
		    outputStream.writeUTF(key + value);
            byte buffer[] = byteArrayStream.toByteArray();
            if(index > -1)
            {
                recordStore.setRecord(index, buffer, 0, buffer.length);
            } else
            {
                index = recordStore.addRecord(buffer, 0, buffer.length);
            }
            recordStore.closeRecordStore();
            outputStream.close();
        }
        catch(Exception exception) { }
    }

    static RecordStore recordStore;
    static final String STORE_NAME = "mensch__";
}
