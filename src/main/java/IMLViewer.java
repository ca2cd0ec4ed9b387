import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The viewer applet. Lists the entries of the IML log in a table that sorts by the column whose
 * header is clicked, lists only those that pass the Filter chosen in FilterDialog, and adds the
 * maintenance notes written in MNoteDialog.
 */
public class IMLViewer extends JApplet {

    /**
     * The order here, the order of columnClasses and the field order of each entry and of each
     * iml.txt line must agree. Index 6 is Number, which addNote and the tests read.
     */
    static final String[] columnNames = {
	"Severity", "Class", "Description", "Update Time", "Initial Time", "Count", "Number"
    };
    // TableSorter compares these with ==, so each must be the exact class of the column's values.
    static final Class[] columnClasses = {
	String.class, String.class, String.class, Date.class, Date.class, Integer.class, Integer.class
    };

    Vector entries = new Vector();	// every entry of the log, each an Object[7] in column order
    Vector rows = new Vector();		// the entries listed in the table
    AbstractTableModel model;
    TableSorter sorter;
    JTable table;
    Filter filter = new Filter();	// kept for the whole run, so the dialog opens on the last choice
    maintNote note = new maintNote();

    public void init() {
	// The model and the first listEntries read entries, so the log is read before either.
	readLog();

	// Read-only: AbstractTableModel makes no cell editable.
	model = new AbstractTableModel() {
		public int getRowCount() {
		    return rows.size();
		}
		public int getColumnCount() {
		    return columnNames.length;
		}
		public String getColumnName(int column) {
		    return columnNames[column];
		}
		public Class getColumnClass(int column) {
		    return columnClasses[column];
		}
		public Object getValueAt(int row, int column) {
		    return ((Object[])rows.elementAt(row))[column];
		}
	    };
	sorter = new TableSorter(model, this);
	table = new JTable(sorter);
	sorter.addMouseListenerToHeaderInTable(table);
	getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

	JPanel buttons = new JPanel(new FlowLayout());
	JButton button = new JButton("Filter");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    // The dialog is modal, so the Filter holds the user's choice once it returns.
		    new FilterDialog(IMLViewer.this, filter).setVisible(true);
		    listEntries();
		}
	    });
	buttons.add(button);
	button = new JButton("Maintenance Note");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    addNote();
		}
	    });
	buttons.add(button);
	getContentPane().add(buttons, BorderLayout.SOUTH);

	listEntries();
    }

    /**
     * Reads iml.txt from the class path: one entry a line, the seven fields in column order
     * separated by tabs, times as yyyy-MM-dd HH:mm.
     */
    public void readLog() {
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	try {
	    BufferedReader in = new BufferedReader(new InputStreamReader(
		getClass().getResourceAsStream("/iml.txt"), "UTF-8"));
	    String line;
	    while ((line = in.readLine()) != null) {
		// split drops trailing empty strings, so a line ending in empty fields yields fewer than
		// seven fields.
		String[] f = line.split("\t");
		entries.addElement(new Object[] {
		    f[0], f[1], f[2], format.parse(f[3]), format.parse(f[4]),
		    new Integer(f[5]), new Integer(f[6])
		});
	    }
	    in.close();
	} catch (Exception e) {
	    // Any failure ends the reading here, such as a missing iml.txt, a line with fewer than
	    // seven fields, or a bad time or number. The entries added before it stay.
	    System.err.println("Cannot read the IML log: " + e);
	}
    }

    /**
     * Lists the entries that pass the Filter again, and sorts them by the user's current column and
     * direction.
     */
    public void listEntries() {
	rows.removeAllElements();
	for (int i = 0; i < entries.size(); i++) {
	    Object[] entry = (Object[])entries.elementAt(i);
	    // When the Filter is not set, every entry is listed, whatever its choices hold.
	    if (!filter.isFiltered()
		|| (matches(filter.getSeverity(), entry[0])
		    && matches(filter.getClassVal(), entry[1])
		    && since(filter.getUpdate(), (Date)entry[3])
		    && since(filter.getInitial(), (Date)entry[4]))) {
		// rows holds the same arrays as entries, not copies.
		rows.addElement(entry);
	    }
	}
	model.fireTableDataChanged();
	sorter.sortIt(-1);
    }

    /**
     * Opens MNoteDialog and adds its note to the log as an Informational Maintenance entry numbered
     * after the highest Number. The note lives in this run only; iml.txt is not written.
     */
    public void addNote() {
	// Reset first, so a note from before, or a dialog closed by its window, adds nothing.
	note.maintNote();
	new MNoteDialog(this, note).setVisible(true);
	if (note.getString().length() == 0) {
	    return;
	}
	// Starting at 0, an empty log gives the note Number 1. With Numbers 3, 7 and 5 the note gets
	// 8.
	int highest = 0;
	for (int i = 0; i < entries.size(); i++) {
	    highest = Math.max(highest, ((Integer)((Object[])entries.elementAt(i))[6]).intValue());
	}
	// One Date serves for both times, so the note's Update and Initial Time are equal.
	Date now = new Date();
	entries.addElement(new Object[] {
	    "Informational", "Maintenance", note.getString(), now, now,
	    new Integer(1), new Integer(highest + 1)
	});
	listEntries();
    }

    boolean matches(String choice, Object value) {
	// "(All)" passes any value. Otherwise the match is exact and case-sensitive.
	return choice.equals("(All)") || choice.equals(value);
    }

    /**
     * Tells whether the time is not earlier than the start of the chosen period, counted back from
     * now. "(All)" takes every time.
     */
    boolean since(String choice, Date time) {
	// The period counts back from this moment, time of day included. At 10:00, Since Yesterday
	// starts at 10:00 the day before. Calendar keeps the day inside the month, so one month back
	// from 31 March is the last day of February.
	Calendar start = Calendar.getInstance();
	if (choice.equals("Since Yesterday")) {
	    start.add(Calendar.DATE, -1);
	} else if (choice.equals("Since Last Week")) {
	    start.add(Calendar.DATE, -7);
	} else if (choice.equals("Since Last Month")) {
	    start.add(Calendar.MONTH, -1);
	} else if (choice.equals("Since Last 6 Months")) {
	    start.add(Calendar.MONTH, -6);
	} else if (choice.equals("Since Last Year")) {
	    start.add(Calendar.YEAR, -1);
	} else {
	    return true;
	}
	// A time exactly at the start passes.
	return !time.before(start.getTime());
    }

    // No applet host runs on this Java, so main stands in for the browser page: it shows the
    // applet in a frame and calls init and start as the host would.
    public static void main(String[] args) {
	JFrame frame = new JFrame("Acme IML Viewer");
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	IMLViewer applet = new IMLViewer();
	frame.getContentPane().add(applet);
	applet.init();
	frame.setSize(900, 400);
	frame.setVisible(true);
	applet.start();
    }

}   // end IMLViewer Class
