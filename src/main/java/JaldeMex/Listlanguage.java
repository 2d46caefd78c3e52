/*
 * Fills an instrument-name array in the chosen language: 0 writes labels with Chinese type
 * suffixes, 1 writes English ones.
 */
package JaldeMex;

public class Listlanguage {

    public static void list1languangechangge(int laugu, String[] array)
    {
    }

    /**
     * The array needs at least 14 slots. Both branches put the same model at each index, so a
     * selected position names the same instrument in either language; any laugu other than 0 or 1
     * leaves the array as it was.
     */
    public static void list2languangechangge(int laugu,  String[] array)
    {
        if(laugu==0)
        {
            array[0]="CTS-M100";
            array[1]="TTS-122(全站仪)";
            array[2]="TTS-102(全站仪)";
            array[3]="TTS-112(全站仪)";
            array[4]="TTS-152(全站仪)";
            array[5]="S2(全站仪)";
            array[6]="Q2(全站仪)";
            array[7]="Q3(全站仪)";
            array[8]="NTS-332(全站仪)";
            array[9]="RTS-820(全站仪)";
            array[10]="CTS-630(全站仪)";
            array[11]="TTS-160(全站仪)";
            array[12]="03A(水准仪)";
            array[13]="07A(水准仪)";

        }
        else if(laugu==1)
        {
            array[0]="CTS-M100";
            array[1]="TTS-122(Total station)";
            array[2]="TTS-102(Total station)";
            array[3]="TTS-112(Total station)";
            array[4]="TTS-152(Total station)";
            array[5]="S2(Total station)";
            array[6]="Q2(Total station)";
            array[7]="Q3(Total station)";
            array[8]="NTS-332(Total station)";
            array[9]="RTS-820(Total station)";
            array[10]="CTS-630(Total station)";
            array[11]="TTS-160(Total station)";
            array[12]="03A(Level)";
            array[13]="07A(Level)";
        }


    }
}
