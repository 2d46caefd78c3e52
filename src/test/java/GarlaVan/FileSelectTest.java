/*
 * Checks how FileSelect.loadfile reads a file URI into a list of lines, where the first line picks
 * one rule for all lines. A comma strips spaces, and a tab without a comma turns tabs into commas.
 * A leading 00NMSDR33 drops the first four lines, and any other text stays as read.
 */
package GarlaVan;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSelectTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<String> load(String content) throws IOException {
        File file = tmp.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The list starts with a stale entry, so each expected result also shows that loadfile
        // empties the list before filling it.
        ArrayList<String> lines = new ArrayList<>(Arrays.asList("stale"));
        FileSelect.loadfile(lines, Uri.fromFile(file), RuntimeEnvironment.getApplication());
        return lines;
    }

    @Test
    public void firstLineDecidesTheFormatRules() throws IOException {
        assertEquals(Arrays.asList("P1,1.0,2.0", "P234"), load("P1, 1.0 ,2.0\nP2 3 4\n"));
        assertEquals(Arrays.asList("a,b c", "d,e f"), load("a\tb c\nd\te f\n"));
        assertEquals(Arrays.asList("a\tb,c", "de"), load("a\tb,c\nd e\n"));
        assertEquals(Arrays.asList("l 5", "l 6"), load("00NMSDR33 x\nl 2\nl 3\nl 4\nl 5\nl 6\n"));
        // Both lines fall within the four dropped lines, which leaves an empty list.
        assertEquals(Arrays.asList(), load("00NMSDR33 x\nl 2\n"));
        assertEquals(Arrays.asList("HEADER 1", "A B"), load("HEADER 1\nA B\n"));
        assertEquals(Arrays.asList("123456+ 7", "8 9"), load("123456+ 7\n8 9\n"));
    }
}
