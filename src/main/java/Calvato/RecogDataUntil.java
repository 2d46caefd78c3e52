/*
 * Classifies a received text block by shape, returning 1 for a DXF file, 2 for coordinate data, 3
 * for code data, or 0 when none fits; each test falls through to the next, so
 * RecogcoordinateDXFdata runs the full chain.
 */
package Calvato;

//辨識資料模組
public class RecogDataUntil {
    public static String[] SplitData( String data){        //將一集資料拆分成單筆資料的模組
        // Splits on any run of CR and LF, so blank lines yield no entries and trailing line breaks
        // are dropped.
        String[] dataarray = data.split("[\\r\\n]+");
        return dataarray;
    }
    public static int RecogcoordinateDXFdata(String data){  //辨別坐標DXF檔做檔提取
        int  flag = 0;
        String[] dataarray = SplitData(data);
        if(dataarray.length<4){
            flag = Recogcoordinatedata(data);
        }else{
            // DXF needs at least four lines with SECTION second and TABLES fourth; shorter input
            // goes straight to the coordinate test.
            if(dataarray[1].equals("SECTION")&&dataarray[3].equals("TABLES")){
                flag = 1;
            }else{
                flag = Recogcoordinatedata(data);
            }
        }
        return flag;
    }
    public static int Recogcoordinatedata(String data){ //辨別坐標資料能否接收
        int flag = 0;
        String[] dataarray = SplitData(data);
        int commacount = 0;
        for(int i=0;i<dataarray[0].length();i++){
            if(dataarray[0].charAt(i)==','){
                commacount++;
            }
        }
        // Only the first line is examined: "10.5,20.3,1.2,P1,A" has four commas and gives 2.
        if(commacount==4){
            flag = 2;
        }else{
            flag = RecogCodedata(data);
        }
        return flag;
    }
    public static int RecogCodedata(String data){   //辨別條碼資料能否接收
        int flag = 0;
        String[] dataarray = SplitData(data);
        int commacount = 0;
        for(int i=0;i<dataarray[0].length();i++){
            if(dataarray[0].charAt(i)==','){
                commacount++;
            }
        }
        int isneg = 0;
        for(int i=0;i<dataarray[0].length();i++){
            if(dataarray[0].charAt(i)==','){
                isneg++;
            } 
        }
        // Both counters count commas, so 3 needs exactly one comma in the first line, as in
        // "AB123,4"; none, two, three or five or more give 0.
        if(commacount==1&&isneg==1){
            flag = 3;
        }else{
            flag = 0;
        }
        return flag;
    }
}
