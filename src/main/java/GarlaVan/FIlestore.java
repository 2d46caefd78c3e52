/*
 * Writes text to a file, named through setFilename, inside a BlueToothAssistant folder at the
 * external storage root. The text is written either verbatim or rebuilt line by line as
 * comma-separated rows, and the written file is remembered for getFile.
 */
package GarlaVan;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FIlestore
{
    private Context context;
    private File file;
    private String filename;

    public void setFilename(String filename)
    {
        this.filename = filename;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public File getFile()
    {
        return file;
    }


    public FIlestore(Context context)
    {

        this.context = context;
    }

    public void FileStore(String string) throws IOException
    {

        Log.d("春初","存储");
             // mkdir runs only when the folder is missing and creates just that one level. All
             // three branches only log, so a failed mkdir shows up later, when FileWriter throws.
             File  fol = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"BlueToothAssistant");
             if (fol.exists())
             {
                 Log.d("ss","ss");
             } else if (fol.mkdir())
             {
                 Log.d("ss","ss");
             } else
             {
                 Log.d("ss","ss");
             }
              // filename must be set first, because File rejects a null child name with
              // NullPointerException; FileWriter with false truncates any existing file.
              file=new File(fol,filename);
         FileWriter fileWriter= new FileWriter(file,false);
         fileWriter.write(string);
         fileWriter.flush();
         fileWriter.close();
    }
    public void CsvfileStore(String string) throws IOException
    {
        File fol = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"BlueToothAssistant");
        if (fol.exists())
        {
            Log.d("ss","ss");
        } else if (fol.mkdir())
        {
            Log.d("ss","ss");
        } else
        {
            Log.d("ss","ss");
        }
        file=new File(fol,filename);
        FileWriter fileWriter= new FileWriter(file,false);
        // split drops trailing empty strings, so rows lose their trailing empty cells and every
        // row ends in CRLF: "a,b,,\r\nc" becomes "a,b\r\nc\r\n".
        String[] lines = string.split("\\r\\n");
        for (String line : lines) {

            String[] cells = line.split(",");
            for (int i = 0; i < cells.length; i++) {

                fileWriter.write(cells[i]);
                if (i < cells.length - 1) {

                    fileWriter.write(",");
                }
            }

            fileWriter.write("\r\n");
        }
        fileWriter.flush();
        fileWriter.close();

    }

}
