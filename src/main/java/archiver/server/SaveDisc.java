/*
 * Writes a Vector's elements as consecutive serialized objects into one file and reads them back
 * into a Vector. saveObject writes to saveDir joined to the stored filename, while loadObject
 * opens the stored filename alone, so it must hold the full path before loading.
 */
package archiver.server;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class SaveDisc
{
    private String filename;

    public SaveDisc ()
    {
        this.filename = "";
    }

    public SaveDisc (String filename)
    {
        this.filename = filename;
    }

    /**
     * Each element is written in index order. Any write failure is rethrown as a new IOException
     * with a fixed message, and the stream is closed in finally.
     */
    public void saveObject (String saveDir, Vector objects) throws IOException
    {
        ObjectOutputStream fout = null;
        try
        {
            // No separator is inserted, so saveDir "backup/" with filename "disc1.dat" gives
            // "backup/disc1.dat".
            fout = new ObjectOutputStream (new FileOutputStream (saveDir + filename));
            for(int i=0;i<objects.size();i++)
            	fout.writeObject (objects.elementAt(i));
        }
        catch (IOException ex)
        {
            throw new IOException ("I/O-Fehler beim Speichern!");
        }
        finally
        {
            if (fout != null)
                fout.close ();
        }
    }

    public Vector loadObject () throws IOException
    {
        Vector vect = new Vector ();
        ObjectInputStream fin = null;
        Object obj;
        try
        {
            fin = new ObjectInputStream (new FileInputStream (filename));
            // reads objects until the end of the stream is reached
            while (true)
            {
                obj = fin.readObject ();
                vect.addElement (obj);
            }
        }
        catch (FileNotFoundException notFound)
        {
            // A missing file surfaces as an IOException naming the file.
            throw new IOException (filename + " Datei nicht gefunden!");
        }
        catch (EOFException eof)
        {
           // Reaching the end of the stream is the normal exit and returns the objects in the
           // order they were written.
           try
            {
                fin.close ();
                return vect;
            }
            catch (IOException ex)
            {
                throw new IOException ("Fehler beim Schliessen der Datei!");
            }
        }
        catch (Exception ex)
        {
           // Any other failure, such as a class that cannot be found or a corrupt stream, closes
           // the file and surfaces as this generic IOException, with the failure as its cause.
           if (fin != null)
               fin.close ();
           throw new IOException ("I/O-Handling Fehler!", ex);
        }
    }

    /**
     * Deletes the path passed in, not the stored filename, and returns normally whether or not the
     * deletion succeeded.
     */
    public void deleteObject (String filename) throws IOException
    {
        File dir = new File(filename);
        dir.delete();
    }
    public String getFilename ()
    {
        return filename;
    }

    public void setFilename (String filename)
    {
        this.filename = filename;
    }
}
