/*
 * Persists a language flag as one byte in LANUAGEFLAG.txt under the app's external files
 * directory, and reads it back.
 */
package GarlaVan;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LanguangeFlagFilestore {

    private static File file;



    public static void FlagStore(int  flag, Context context) throws IOException
    {

        file = new File(context.getExternalFilesDir(null), "LANUAGEFLAG.txt");
        FileOutputStream fileWriter = new FileOutputStream(file, false);
        // write keeps only the low byte of flag+'0', so 1 is stored as '1' and Flagread returns 1;
        // only flags from -48 to 207 round-trip.
        fileWriter.write(flag+'0');
        Log.d("文件成功","ssa");
        fileWriter.close();
    }
    public static int Flagread(Context context) throws IOException
    {
        file = new File(context.getExternalFilesDir(null), "LANUAGEFLAG.txt");
        FileInputStream fileReader = new FileInputStream(file);
        int laugu=fileReader.read();
        fileReader.close();
        return  laugu-'0';
    }


}
