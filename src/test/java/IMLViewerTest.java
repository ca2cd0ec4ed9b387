/*
 * Runs IMLViewer.main before each test and drives the real window from the test thread, doing
 * every Swing read and click on the event thread through invokeAndWait or invokeLater. Buttons are
 * found by their text, dialogs by polling the open windows for their class, and rows are copied
 * out of the JTable in view order, so each check sees the sorted, filtered list a user would. Each
 * test gets a fresh frame and viewer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the viewer as main shows it: the applet in a frame, its table, its header, its buttons and
 * the modal dialogs they open.
 */
public class IMLViewerTest {

    JFrame frame;
    IMLViewer viewer;

    @Before
    public void start() {
	IMLViewer.main(new String[0]);
	// The frame is taken as the last one Frame.getFrames returns, and the applet as its content
	// pane's first component, where main added it.
	Frame[] frames = Frame.getFrames();
	frame = (JFrame)frames[frames.length - 1];
	viewer = (IMLViewer)frame.getContentPane().getComponent(0);
    }

    @After
    public void close() {
	// dispose sends no window-closing event, so the EXIT_ON_CLOSE set by main does not end the
	// test JVM.
	frame.dispose();
    }

    @Test(timeout = 30000)
    public void listsTheLogAndSortsByTheClickedColumn() throws Exception {
	// Equal log lines would collapse in the set, so the count check below holds only when every
	// line of iml.txt is distinct.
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
	    // Each row is rebuilt as its log line with readLog's date pattern, so the set compare
	    // checks every field against its text.
	    listed.add(rows[i][0] + "\t" + rows[i][1] + "\t" + rows[i][2] + "\t"
		+ format.format(rows[i][3]) + "\t" + format.format(rows[i][4]) + "\t"
		+ rows[i][5] + "\t" + rows[i][6]);
	}
	assertEquals(expected.size(), rows.length);
	assertEquals(expected, listed);

	// Before any click the list is expected in Severity order, ascending; a second click on the
	// same header then reverses it.
	assertSorted(rows(), 0, 1);
	clickHeader("Update Time");
	assertSorted(rows(), 3, 1);
	clickHeader("Update Time");
	assertSorted(rows(), 3, -1);
    }

    @Test(timeout = 30000)
    public void filtersByTheChosenClass() throws Exception {
	// Sorting by Number first checks that listEntries, run after OK, keeps the user's column.
	clickHeader("Number");
	final FilterDialog dialog = (FilterDialog)open("Filter", FilterDialog.class);
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    // This runs on the event thread while the dialog's modal loop holds the button's
		    // handler, which goes on to listEntries once OK closes the dialog.
		    dialog.boxClass.setSelectedItem("Main Memory");
		    button(dialog, "OK").doClick();
		}
	    });
	Object[][] rows = rows();
	int count = 0;
	// The expected count comes from all entries, so the filter may neither drop nor add a Main
	// Memory row.
	for (int i = 0; i < viewer.entries.size(); i++) {
	    if (((Object[])viewer.entries.elementAt(i))[1].equals("Main Memory")) {
		count++;
	    }
	}
	assertEquals(count, rows.length);
	for (int i = 0; i < rows.length; i++) {
	    assertEquals("Main Memory", rows[i][1]);
	}
	assertSorted(rows, 6, 1);

	final FilterDialog again = (FilterDialog)open("Filter", FilterDialog.class);
	// The viewer keeps one Filter, so the dialog reopens on the last choice.
	assertEquals("Main Memory", again.boxClass.getSelectedItem());
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    button(again, "Reset").doClick();
		    button(again, "OK").doClick();
		}
	    });
	assertEquals(viewer.entries.size(), rows().length);
    }

    @Test(timeout = 30000)
    public void cancelKeepsTheListAndTimeCategoriesKeepTheirPeriod() throws Exception {
	// Each added entry is Caution, CPU, with Number 100 plus the description's length: 111, 115
	// and 114.
	viewer.entries.addElement(entry("inside both", daysAgo(2), daysAgo(20)));
	viewer.entries.addElement(entry("initial too old", daysAgo(2), daysAgo(40)));
	viewer.entries.addElement(entry("update too old", daysAgo(10), daysAgo(10)));
	// listEntries runs on the event thread so the model's change event reaches the table there.
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    viewer.listEntries();
		}
	    });
	final int all = viewer.entries.size();
	assertEquals(all, rows().length);

	final FilterDialog cancelled = (FilterDialog)open("Filter", FilterDialog.class);
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    cancelled.boxClass.setSelectedItem("CPU");
		    button(cancelled, "Cancel").doClick();
		}
	    });
	assertEquals(all, rows().length);

	final FilterDialog dialog = (FilterDialog)open("Filter", FilterDialog.class);
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    // "inside both" passes with an update 2 days back and an initial 20 days back;
		    // "initial too old" fails at 40 days, "update too old" at 10. One row remaining also
		    // needs every logged entry updated more than a week back.
		    dialog.boxUpdate.setSelectedItem("Since Last Week");
		    dialog.boxInitial.setSelectedItem("Since Last Month");
		    button(dialog, "OK").doClick();
		}
	    });
	Object[][] rows = rows();
	assertEquals(1, rows.length);
	assertEquals("inside both", rows[0][2]);
    }

    @Test(timeout = 30000)
    public void addsEachSubmittedNoteAsTheNextNumber() throws Exception {
	// addNote numbers a note one past the highest Number of all entries, listed or not, so the
	// test works it out the same way.
	int highest = 0;
	for (int i = 0; i < viewer.entries.size(); i++) {
	    highest = Math.max(highest, ((Integer)((Object[])viewer.entries.elementAt(i))[6]).intValue());
	}
	int listed = rows().length;
	// The second note sees the first, so they take highest plus 1 and highest plus 2.
	submitNote("Replaced DIMM 2");
	submitNote("Cleaned the fans");
	Object[][] rows = rows();
	assertEquals(listed + 2, rows.length);
	assertNote("Replaced DIMM 2", highest + 1, rows);
	assertNote("Cleaned the fans", highest + 2, rows);
    }

    @Test(timeout = 30000)
    public void emptySubmitWarnsAndCancelAddsNoRow() throws Exception {
	int listed = rows().length;
	final MNoteDialog dialog = (MNoteDialog)open("Maintenance Note", MNoteDialog.class);
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    button(dialog, "Submit").doClick();
		}
	    });
	final WorkingDialog warning = (WorkingDialog)showing(WorkingDialog.class);
	assertEquals("There must at least 1 character!", warning.label.getText());
	assertTrue(dialog.isShowing());
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    button(warning, "OK").doClick();
		    dialog.ta.setText("Not kept");
		    button(dialog, "Cancel").doClick();
		}
	    });
	// An unchanged count shows Cancel left the note empty, which addNote treats as nothing to add.
	assertEquals(listed, rows().length);
    }

    @Test(timeout = 30000)
    public void aNewlineBecomesASpaceAndTheTextStopsAt228() throws Exception {
	final MNoteDialog dialog = (MNoteDialog)open("Maintenance Note", MNoteDialog.class);
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    dialog.ta.setText("Fan 1\nreplaced");
		    // 14 + 215 characters would pass 228, so none of these is inserted.
		    dialog.ta.append(new String(new char[215]).replace('\0', 'x'));
		    button(dialog, "Submit").doClick();
		}
	    });
	Object[][] rows = rows();
	// The note is the last entry; its row must hold the 14 characters with the newline as a space
	// and none of the x's.
	Object[] note = (Object[])viewer.entries.lastElement();
	assertNote("Fan 1 replaced", ((Integer)note[6]).intValue(), rows);
    }

    /**
     * Waits only for the Submit click; the viewer's handler adds the note after the dialog closes,
     * before a later rows() read can run on the event thread.
     */
    void submitNote(final String text) throws Exception {
	final MNoteDialog dialog = (MNoteDialog)open("Maintenance Note", MNoteDialog.class);
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    dialog.ta.setText(text);
		    button(dialog, "Submit").doClick();
		}
	    });
    }

    /**
     * Finds the row by Number, since the sort may place a note anywhere, and fails when no row has
     * it.
     */
    static void assertNote(String text, int number, Object[][] rows) {
	for (int i = 0; i < rows.length; i++) {
	    if (rows[i][6].equals(new Integer(number))) {
		assertEquals("Informational", rows[i][0]);
		assertEquals("Maintenance", rows[i][1]);
		assertEquals(text, rows[i][2]);
		return;
	    }
	}
	throw new AssertionError("no row numbered " + number);
    }

    static Object[] entry(String description, java.util.Date update, java.util.Date initial) {
	return new Object[] { "Caution", "CPU", description, update, initial, new Integer(1),
			      new Integer(100 + description.length()) };
    }

    /**
     * The same time of day, the given number of calendar days back from now.
     */
    static java.util.Date daysAgo(int days) {
	Calendar time = Calendar.getInstance();
	time.add(Calendar.DATE, -days);
	return time.getTime();
    }

    /**
     * Presses the viewer's button from the event thread, where its modal dialog blocks, and waits
     * for the dialog of the class to show.
     */
    Window open(final String text, Class type) throws Exception {
	// Not invokeAndWait: the click's handler blocks until the modal dialog closes, so waiting for
	// it here would never return.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    button(viewer, text).doClick();
		}
	    });
	return showing(type);
    }

    static Window showing(Class type) throws Exception {
	// Polls every 50 ms with no limit of its own; a dialog that never shows is stopped by the
	// test's timeout.
	while (true) {
	    Window[] windows = Window.getWindows();
	    for (int i = 0; i < windows.length; i++) {
		if (type.isInstance(windows[i]) && windows[i].isShowing()) {
		    return windows[i];
		}
	    }
	    Thread.sleep(50);
	}
    }

    static AbstractButton button(Container container, String text) {
	Component[] components = container.getComponents();
	// Searches depth first in component order and returns the first button with the exact text, or
	// null when none matches.
	for (int i = 0; i < components.length; i++) {
	    if (components[i] instanceof AbstractButton
		&& text.equals(((AbstractButton)components[i]).getText())) {
		return (AbstractButton)components[i];
	    }
	    if (components[i] instanceof Container) {
		AbstractButton found = button((Container)components[i], text);
		if (found != null) {
		    return found;
		}
	    }
	}
	return null;
    }

    /** Asserts each row comes before the next by the column, ties by Number, in the direction. */
    static void assertSorted(Object[][] rows, int column, int direction) {
	for (int i = 1; i < rows.length; i++) {
	    // The result must be strictly below zero times the direction, so rows equal in both the
	    // column and Number fail: with direction 1, Numbers 4 then 7 give -1 and pass.
	    int order = ((Comparable)rows[i - 1][column]).compareTo(rows[i][column]);
	    if (order == 0) {
		order = ((Comparable)rows[i - 1][6]).compareTo(rows[i][6]);
	    }
	    assertTrue("rows " + (i - 1) + " and " + i + " by column " + column,
		       order * direction < 0);
	}
    }

    Object[][] rows() throws Exception {
	// A one-element array carries the copy out of the runnable, which cannot assign a local.
	final Object[][][] rows = new Object[1][][];
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    JTable table = viewer.table;
		    rows[0] = new Object[table.getRowCount()][7];
		    for (int i = 0; i < rows[0].length; i++) {
			for (int j = 0; j < 7; j++) {
			    // JTable.getValueAt reads through the sorter, so rows come in view order.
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
		    // getColumnIndex finds the column by its header text, the identifier JTable's own
		    // columns fall back to.
		    Rectangle r = header.getHeaderRect(
			viewer.table.getColumnModel().getColumnIndex(name));
		    int x = r.x + r.width / 2;
		    int y = r.y + r.height / 2;
		    // Press, release and click all go to the header's centre, as a real click on it would
		    // send.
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
