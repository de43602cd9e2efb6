/*
 * Checks that a NumbersPlainDocument limited to 4 rejects a whole insert that holds a non-digit or
 * would pass four characters, and accepts digits up to the limit.
 */
package user;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumbersPlainDocumentTest {

    @Test
    public void aceitaSoDigitosAteOLimite() throws Exception {
        NumbersPlainDocument doc = new NumbersPlainDocument(4);
        doc.insertString(0, "12", null);
        doc.insertString(2, "3a", null);
        doc.insertString(2, "345", null);
        assertEquals("12", doc.getText(0, doc.getLength()));
        doc.insertString(2, "34", null);
        assertEquals("1234", doc.getText(0, doc.getLength()));
    }
}
