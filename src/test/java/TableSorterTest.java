/*
 * Builds a seven-column DefaultTableModel with the values in column 0 and each row's input
 * position as its Number in column 6, sorts it through TableSorter, and reads the Numbers back in
 * view order, so each expected array names rows by where they started.
 */
import static org.junit.Assert.assertArrayEquals;

import java.text.SimpleDateFormat;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The sorter's comparison rules, on a model of a value column 0 and the Number column 6.
 */
public class TableSorterTest {

    static TableSorter sorter(final Class type, Object[] values) {
	DefaultTableModel model = new DefaultTableModel(values.length, 7) {
		public Class getColumnClass(int column) {
		    return column == 6 ? Integer.class : type;
		}
	    };
	for (int i = 0; i < values.length; i++) {
	    model.setValueAt(values[i], i, 0);
	    model.setValueAt(new Integer(i + 1), i, 6);
	}
	return new TableSorter(model, null);
    }

    /** The Numbers of the rows in view order after sorting by column 0. */
    static int[] numbers(TableSorter sorter, boolean ascending) {
	sorter.sortByColumn(0, ascending);
	int[] numbers = new int[sorter.getRowCount()];
	for (int i = 0; i < numbers.length; i++) {
	    numbers[i] = ((Integer)sorter.getValueAt(i, 6)).intValue();
	}
	return numbers;
    }

    @Test(timeout = 10000)
    public void datesAndNumbersCompareByValue() throws Exception {
	// As text, "10" sorts before "9" and "Mon Feb 02" before "Sun Jan 04".
	Object[] counts = { new Integer(10), new Integer(9), new Integer(100) };
	// Ascending 9, 10, 100 are rows 2, 1 and 3.
	assertArrayEquals(new int[] { 2, 1, 3 }, numbers(sorter(Integer.class, counts), true));

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	Object[] times = { format.parse("2026-02-02"), format.parse("2026-01-04") };
	assertArrayEquals(new int[] { 2, 1 }, numbers(sorter(java.util.Date.class, times), true));
    }

    @Test(timeout = 10000)
    public void equalValuesFallBackToTheNumberOrder() throws Exception {
	Object[] severities = { "Critical", "Caution", "Critical", "Caution" };
	TableSorter sorter = sorter(String.class, severities);
	// Rows 1 and 3 are Critical, 2 and 4 Caution; ascending puts Caution first and orders each tie
	// by Number.
	assertArrayEquals(new int[] { 2, 4, 1, 3 }, numbers(sorter, true));
	// Descending reverses the ties too: 3 before 1, 4 before 2.
	assertArrayEquals(new int[] { 3, 1, 4, 2 }, numbers(sorter, false));

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	Object[] times = { format.parse("2026-05-09"), format.parse("2026-03-22"),
			   format.parse("2026-05-09") };
	// Rows 1 and 3 share a date, so after March 22 row 1 comes before row 3.
	assertArrayEquals(new int[] { 2, 1, 3 }, numbers(sorter(java.util.Date.class, times), true));
    }
}
