import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The viewer applet. Lists the entries of the IML log in a table that sorts by the column whose
 * header is clicked.
 */
public class IMLViewer extends JApplet {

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

    public void init() {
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
		String[] f = line.split("\t");
		entries.addElement(new Object[] {
		    f[0], f[1], f[2], format.parse(f[3]), format.parse(f[4]),
		    new Integer(f[5]), new Integer(f[6])
		});
	    }
	    in.close();
	} catch (Exception e) {
	    System.err.println("Cannot read the IML log: " + e);
	}
    }

    /**
     * Lists the entries again and sorts them by the user's current column and direction.
     */
    public void listEntries() {
	rows.removeAllElements();
	for (int i = 0; i < entries.size(); i++) {
	    rows.addElement(entries.elementAt(i));
	}
	model.fireTableDataChanged();
	sorter.sortIt(-1);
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
