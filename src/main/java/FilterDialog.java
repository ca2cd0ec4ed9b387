/*
 * Shows a modal dialog in which the user picks one value in each of four categories (class,
 * severity, update time, initial time) and writes the choices into a Filter shared with the
 * caller. The constructor builds the combo boxes and selects the Filter's current values in them.
 * OK copies the selections into that same Filter object through setFilter and closes. Reset only
 * moves the boxes back to their first entry, "(All)", and Cancel closes without touching the
 * Filter. The caller sees the result by reading the Filter it passed in, once the modal dialog
 * returns.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FilterDialog extends JDialog {

    JComboBox boxClass;
    JComboBox boxSeverity;
    JComboBox boxUpdate;
    JComboBox boxInitial;

    String test;
    /**
     * The Filter passed to the constructor; it is changed in place, so no result is returned.
     */
    Filter localFilter;

    /**
     * The parent must be showing on screen, since getLocationOnScreen throws otherwise. For
     * example, a 900x600 applet at (100,50) places the dialog at (400,250).
     */
    public FilterDialog(JApplet parent, Filter initialFilter) {
        super((Frame) null, "Acme IML Viewer", true);
        localFilter = initialFilter;

        //Must explicitely size the dialog, since the default is 0,0
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(450, 260);
        Point loc = parent.getLocationOnScreen();
        Dimension d = parent.getSize();
        loc.y += d.height / 3;
        loc.x += d.width / 3;
        setLocation(loc);

        // North panel
        JLabel label = new JLabel("Select the value for each category by which you want to filter:");
        getContentPane().add(label, BorderLayout.NORTH);

        // The grid is column 0 for labels, column 1 for combo boxes and column 3 for buttons.
        // Constraints are registered on the layout before it is installed on the panel at the end;
        // GridBagLayout keys them by component, so the order still works.
        GridBagLayout gridbag = new GridBagLayout();
	JPanel panel = new JPanel();
        GridBagConstraints c = new GridBagConstraints();

        JLabel label1 = new JLabel("Class:", SwingConstants.LEFT);
        // One GridBagConstraints is reused for every component. setConstraints stores a copy, but
        // fill, insets and anchor carry over from the previous component, so each block sets them
        // again.
        buildConstraints(c, 0, 0, 1, 1, 35, 25);
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,5,5);
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label1, c);
	panel.add(label1);

	boxClass = new JComboBox();
        buildConstraints(c, 1, 0, 1, 1, 30, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10,10,10,10);
        gridbag.setConstraints(boxClass, c);
	initClassCombo(boxClass);
	panel.add(boxClass);

        AbstractButton button = new JButton("OK");
        // Only row 0 gives horizontal weights (35/30/35), and they set how extra width splits
        // among the columns.
        buildConstraints(c, 3, 0, 1, 1, 35, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,5);
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(button, c);
        button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Passes the field itself, so the caller's Filter is updated.
				setFilter(localFilter);
			}
		});
	panel.add(button);

        JLabel label2 = new JLabel("Severity:", SwingConstants.LEFT);
        buildConstraints(c, 0, 1, 1, 1, 0, 25);
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,5,5);
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label2, c);
	panel.add(label2);

	boxSeverity = new JComboBox();
        // A width of 2 lets the severity box stretch across column 2 as well.
        buildConstraints(c, 1, 1, 2, 1, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10,10,10,10);
        gridbag.setConstraints(boxSeverity, c);
        initSeverityCombo(boxSeverity);
	panel.add(boxSeverity);


        JLabel label3 = new JLabel("Update Time:", SwingConstants.LEFT);
        buildConstraints(c, 0, 2, 1, 1, 0, 25);
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,5,5);
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label3, c);
	panel.add(label3);

	boxUpdate = new JComboBox();
        buildConstraints(c, 1, 2, 1, 1, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10,10,10,10);
        gridbag.setConstraints(boxUpdate, c);
        initUpdateCombo(boxUpdate);
	panel.add(boxUpdate);

        JLabel label4 = new JLabel("Initial Time:", SwingConstants.LEFT);
        buildConstraints(c, 0, 3, 1, 1, 0, 25);
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,5,5);
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label4, c);
	panel.add(label4);

	boxInitial = new JComboBox();
        buildConstraints(c, 1, 3, 1, 1, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10,10,10,10);
        gridbag.setConstraints(boxInitial, c);
        initInitialCombo(boxInitial);
	panel.add(boxInitial);

        button = new JButton ("Reset");
        buildConstraints(c, 3, 2, 1, 1, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(5,8,5,8);
        gridbag.setConstraints(button, c);
        button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Changes only what is selected; the Filter stays unchanged until OK is pressed.
				resetFilter();
			}
		});
	panel.add(button);

        button = new JButton("Cancel");
        buildConstraints(c, 3, 1, 1, 1, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(5,5,5,5);
        gridbag.setConstraints(button, c);
        button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
	panel.add(button);
	
        panel.setLayout(gridbag);

        getContentPane().add(panel, BorderLayout.CENTER);
    }

    /**
     * Sets just position, span and weight; the caller keeps control of fill, insets and anchor.
     */
    void buildConstraints(GridBagConstraints gbc, int gx, int gy, 
			  int gw, int gh, int wx, int wy) 
{
    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = gh;
    gbc.weightx = wx;
    gbc.weighty = wy;
}


    public void initClassCombo(JComboBox box) {
        String[] mods = {
		"(All)",
		"Internal Test",
		"Machine Environment",
		"Main Memory",
		"Cache Memory",        
		"Host Bus",            
		"EISA Bus",            
		"PCI Bus",             
		"Expansion Slot",      
		"POST Messages",       
		"Power Subsystem",     
		"UPS",                
		"Automatic Server Recovery",
		"Operating System",    
		"Diagnostics",        
		"Network Adapter",     
		"SCSI Subsystem",      
		"Drive Array Subsystem",
		"System Revision",     
		"CPU",                
		"Empty",              
		"Maintenance",        
		"Unrecoverable System Error"    
	};
	 
        for (int i = 0; i < mods.length; i++) {
            box.addItem(mods[i]);
        }
	String text = localFilter.getClassVal();
	if (text != null) {
		// The first addItem into an empty box already selected "(All)". On a non-editable box, a
		// value that is not in the list leaves that selection in place.
		box.setSelectedItem(text);
	}

    }

    public void initSeverityCombo(JComboBox box) {
        String[] mods = {
            "(All)",
	    "Informational",
	    "Repaired",
	    "Caution",
	    "Critical"
	};
        for (int i = 0; i < mods.length; i++) {
            box.addItem(mods[i]);
        }
	String text = localFilter.getSeverity();
	if (text != null) {
		box.setSelectedItem(text);
	}
    }
    public void initUpdateCombo(JComboBox box) {
        String[] mods = {
            "(All)",
	    "Since Yesterday",
	    "Since Last Week",
	    "Since Last Month",
	    "Since Last 6 Months",
	    "Since Last Year"
	};
        for (int i = 0; i < mods.length; i++) {
            box.addItem(mods[i]);
        }
	String text = localFilter.getUpdate();
	if (text != null) {
		box.setSelectedItem(text);
	}
    }
    public void initInitialCombo(JComboBox box) {
        String[] mods = {
            "(All)",
	    "Since Yesterday",
	    "Since Last Week",
	    "Since Last Month",
	    "Since Last 6 Months",
	    "Since Last Year"
	};
        for (int i = 0; i < mods.length; i++) {
            box.addItem(mods[i]);
        }
	String text = localFilter.getInitial();
	if (text != null) {
		box.setSelectedItem(text);
	}
    }
    /**
     * Overrides the AWT insets method with fixed margins: 30 at the top and 15 on the other sides.
     */
    public Insets insets() {
        return new Insets(30, 15, 15, 15);
    }

    /**
     * Each box always holds items, so getSelectedItem is non-null here. The flag is only ever
     * raised, never lowered: if all four boxes show "(All)", the Filter keeps whatever filtered
     * value it had before. Clearing it is left to Filter.resetAll.
     */
    public void setFilter(Filter localFilter) {

	// The field test is only scratch space, reused for each box in turn.
	test = (String)boxClass.getSelectedItem();
	if (test.compareTo("(All)") != 0) {
		localFilter.setFiltered(true);
	}
	localFilter.setClass(test);

	test = (String)boxSeverity.getSelectedItem();
	if (test.compareTo("(All)") != 0) {
		localFilter.setFiltered(true);
	}
	localFilter.setSeverity(test);

	test = (String)boxUpdate.getSelectedItem();
	if (test.compareTo("(All)") != 0) {
		localFilter.setFiltered(true);
	}
	localFilter.setUpdate(test);
	
	test = (String)boxInitial.getSelectedItem();
	if (test.compareTo("(All)") != 0) {
		localFilter.setFiltered(true);
	}
	localFilter.setInitial(test);

	this.dispose();
    }

    public void resetFilter() {
	// Index 0 is "(All)" in all four lists.
	boxClass.setSelectedIndex(0);
	boxSeverity.setSelectedIndex(0);
	boxUpdate.setSelectedIndex(0);
	boxInitial.setSelectedIndex(0);
    }
}
