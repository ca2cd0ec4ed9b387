import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/** Just like a DefaultStyledDocument, but with a limit
 *  on the total number of characters that is allowed.
**/

class LimitedStyledDocument extends DefaultStyledDocument {
  /**
   * Upper bound on total document length. An insertion that would pass it is rejected whole, not
   * truncated: with a limit of 228 and 220 chars present, pasting 10 chars inserts nothing.
   */
  int maxCharacters;

  public LimitedStyledDocument(int maxChars) {
    super();
    maxCharacters = maxChars;
  }

  // This takes care of insertions.
  public void insertString(int offset, String str, AttributeSet attr)
      throws BadLocationException {

    // See if the new string is too big to insert
    // It's too big if the current contents plus the new
    // string would exceed the maximum size allowed.  If so,
    // disallow the insertion, beep, and return.
    if ((getLength() + str.length()) > maxCharacters) {
      // A rejected insertion only beeps, and the document is left unchanged.
      Toolkit.getDefaultToolkit().beep();
    } else {
      super.insertString(offset, str, attr);
    }
  }
       
}
