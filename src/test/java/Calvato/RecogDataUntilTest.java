/*
 * Checks the codes RecogcoordinateDXFdata returns: 1 for a DXF section naming TABLES, 2 for
 * five-field comma rows, 3 for letter-and-digit code rows, and 0 for a HEADER section, a
 * non-numeric row or a trailing comma.
 */
package Calvato;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecogDataUntilTest {
    @Test
    public void classifiesDxfCoordinateCodeAndOtherData() {
        assertEquals(1, RecogDataUntil.RecogcoordinateDXFdata("0\r\nSECTION\r\n2\r\nTABLES\r\n0\r\n"));
        assertEquals(0, RecogDataUntil.RecogcoordinateDXFdata("0\r\nSECTION\r\n2\r\nHEADER\r\n"));
        assertEquals(2, RecogDataUntil.RecogcoordinateDXFdata("P1,10.5,20.3,1.2,A\r\n\r\nP2,1,2,3,B"));
        assertEquals(3, RecogDataUntil.RecogcoordinateDXFdata("AB123,4\nAB124,5"));
        assertEquals(0, RecogDataUntil.RecogcoordinateDXFdata("A,B,C\nP1,10.5,20.3,1.2,A"));
        assertEquals(0, RecogDataUntil.RecogcoordinateDXFdata("P1,10.5,20.3,1.2,A,"));
    }
}
