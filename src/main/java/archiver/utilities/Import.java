package archiver.utilities;

import archiver.server.GuiServer;
import archiver.server.Hsql;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.ZipInputStream;

/**
 * Diese Klasse ist dafür da, exportierte Datenbank-Dateien (.zip oder .ena)
 * in die Datenbank einlesen zu können.
 */
public class Import {

    /**
     * Liest eine .zip- oder .ena-Datei ein und fügt die enthaltenen Datensätze
     * in die Datenbank ein.
     */
    public static boolean importDb(String dbFile) throws  ClassNotFoundException, FileNotFoundException, IOException {
        boolean success = false;
        String extension = null;
        ArrayList al = new ArrayList();
        ObjectInputStream fin = null;

        /* The extension will be checked */
        StringTokenizer tokenizer = new StringTokenizer(dbFile, ".");

        while (tokenizer.hasMoreTokens()) {
            extension = tokenizer.nextToken();
        }

        // The comparison is case-sensitive; any other extension imports nothing and the method
        // returns false after refreshing the tree.
        if (extension.equals("zip")) {
            /* The Zip-File will be freed */
            try {
                // Only the first ZIP entry is read, matching the single entry Export.exportDb
                // writes.
                ZipInputStream in = new ZipInputStream(new FileInputStream(
                        dbFile));

                // Open the ENA file
                in.getNextEntry();

                // Transfer all bytes from the ZIP file to the output file
                String outFilename = "just_delete_me.tmp";

                OutputStream out = new FileOutputStream(outFilename);

                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the current entry, which ends the copy.
                while ((len = in.read(buf)) > 0)
                    out.write(buf, 0, len);

                // Complete the entry
                out.close();
                in.close();

                /* Here really open the ENA file */
                fin = openRecordStream("just_delete_me.tmp");

                // reading ends with an EOFException
                while (true) {
                    // Reading only ends by exception; EOFException is an IOException and lands in
                    // the catch below as the normal end.
                    Object obj = fin.readObject();

                    al.add(obj);
                }
            } catch (IOException e) {
                // The loop has no other exit, so this catch also runs after every complete read
                // and does the temp file cleanup.
                if (fin != null) {
                    fin.close();
                }
                /* Deleting the temporary file */
                File tempFile = new File("just_delete_me.tmp");
                if (!tempFile.delete()) {
                    System.err.println("Could not delete temporary file!");
                }
                // Only the end of the record stream is the normal end; any other failure (a
                // missing or corrupt file, a rejected class) reaches the caller and nothing is
                // imported.
                if (!(e instanceof EOFException)) {
                    throw e;
                }
            }
        } else if (extension.equals("ena")) {
            try {
                fin = openRecordStream(dbFile);

                while (true) {
                    Object obj = fin.readObject();

                    al.add(obj);
                }
            } catch (FileNotFoundException ex1) {
                throw new IOException(dbFile + " Datei nicht gefunden!");
            } catch (EOFException ex2) {
                try {
                    // End of file is the normal end of the record stream; only the close can still
                    // fail here.
                    fin.close();
                } catch (IOException ex3) {
                    throw new IOException("Fehler beim Schliessen der Datei!");
                }
            } catch (Exception ex4) {
                // Any other failure, including a class rejected by openRecordStream, closes the
                // file and becomes a generic IOException.
                if (fin != null) {
                    fin.close();
                }
                throw new IOException("I/O-Handling Fehler!");
            }
        }

        /* Die Inserts in die SQL-DB werden gemacht */
        for (int i = 0; i < al.size(); i++) {
            // Each record must be a String array; a bare String passes the stream filter but fails
            // this cast.
            Hsql.insert((String[]) al.get(i));

            // True once at least one record is inserted; an archive with no records returns false.
            success = true;
        }
        /* TreeViewer wird aktualisiert */
        GuiServer.updateTreeViewer();

        return success;
    }

    /**
     * Öffnet eine .ena-Datei, die nur String-Arrays als Datensätze enthält.
     */
    private static ObjectInputStream openRecordStream(String fileName) throws IOException {
        // Only String[] and String may be read; any other class in the stream aborts reading with
        // InvalidClassException before an instance is created.
        return new ObjectInputStream(new FileInputStream(fileName)) {
            protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.equals(String[].class.getName())
                        && !name.equals(String.class.getName())) {
                    throw new InvalidClassException(name, "Unexpected class in archive");
                }
                return super.resolveClass(desc);
            }
        };
    }
}
