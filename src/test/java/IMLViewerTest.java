import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the viewer as main shows it: the applet in a frame, its table and its header.
 */
public class IMLViewerTest {

    JFrame frame;
    IMLViewer viewer;

    @Before
    public void start() {
	IMLViewer.main(new String[0]);
	Frame[] frames = Frame.getFrames();
	frame = (JFrame)frames[frames.length - 1];
	viewer = (IMLViewer)frame.getContentPane().getComponent(0);
    }

    @After
    public void close() {
	frame.dispose();
    }

    @Test(timeout = 30000)
    public void listsTheLogAndSortsByTheClickedColumn() throws Exception {
	Set expected = new HashSet();
	BufferedReader in = new BufferedReader(new InputStreamReader(
	    getClass().getResourceAsStream("/iml.txt"), "UTF-8"));
	for (String line; (line = in.readLine()) != null; ) {
	    expected.add(line);
	}
	Object[][] rows = rows();
	Set listed = new HashSet();
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	for (int i = 0; i < rows.length; i++) {
	    listed.add(rows[i][0] + "\t" + rows[i][1] + "\t" + rows[i][2] + "\t"
		+ format.format(rows[i][3]) + "\t" + format.format(rows[i][4]) + "\t"
		+ rows[i][5] + "\t" + rows[i][6]);
	}
	assertEquals(expected.size(), rows.length);
	assertEquals(expected, listed);

	assertSorted(rows(), 0, 1);
	clickHeader("Update Time");
	assertSorted(rows(), 3, 1);
	clickHeader("Update Time");
	assertSorted(rows(), 3, -1);
    }

    /** Asserts each row comes before the next by the column, ties by Number, in the direction. */
    static void assertSorted(Object[][] rows, int column, int direction) {
	for (int i = 1; i < rows.length; i++) {
	    int order = ((Comparable)rows[i - 1][column]).compareTo(rows[i][column]);
	    if (order == 0) {
		order = ((Comparable)rows[i - 1][6]).compareTo(rows[i][6]);
	    }
	    assertTrue("rows " + (i - 1) + " and " + i + " by column " + column,
		       order * direction < 0);
	}
    }

    Object[][] rows() throws Exception {
	final Object[][][] rows = new Object[1][][];
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    JTable table = viewer.table;
		    rows[0] = new Object[table.getRowCount()][7];
		    for (int i = 0; i < rows[0].length; i++) {
			for (int j = 0; j < 7; j++) {
			    rows[0][i][j] = table.getValueAt(i, j);
			}
		    }
		}
	    });
	return rows[0];
    }

    void clickHeader(final String name) throws Exception {
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    JTableHeader header = viewer.table.getTableHeader();
		    Rectangle r = header.getHeaderRect(
			viewer.table.getColumnModel().getColumnIndex(name));
		    int x = r.x + r.width / 2;
		    int y = r.y + r.height / 2;
		    int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
				  MouseEvent.MOUSE_CLICKED };
		    for (int i = 0; i < ids.length; i++) {
			header.dispatchEvent(new MouseEvent(header, ids[i], System.currentTimeMillis(),
			    MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		    }
		}
	    });
    }
}
