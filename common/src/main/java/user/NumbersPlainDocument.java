/*
 * Swing text model for fields that accept only the ASCII digits 0 to 9, up to a fixed total
 * length.
 */
package user;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumbersPlainDocument extends PlainDocument{
    private int maxLenght;
    
    public NumbersPlainDocument(int maxLenght){
        this.maxLenght = maxLenght;
    }
    
    private boolean check(String str){
        boolean rtn = true;
        // The loop stops at the first non-digit, and an empty string passes because the loop never
        // runs.
        for(int i=0;i<str.length() && rtn;i++){
            rtn = (str.charAt(i)>='0' && str.charAt(i)<='9');
        }
        return rtn;
    }
    
    @Override
    public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException{
        if(str!=null){
            // reject text that would make the document exceed the maximum length
            if((getLength()+str.length())>maxLenght){
                // The whole insert is dropped silently, without a beep: with a maximum of 4 and
                // "123" already present, a pasted "45" is rejected.
                return;
            }
            if(check(str)){
                super.insertString(offs, str, attributes);
            }
            else{
                // A single non-digit character rejects the entire inserted string, and the user
                // hears a beep.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
    
}
