/*
 * Shows a modal dialog for entering a maintenance note of 1 to 228 characters and stores the text
 * in the caller's maintNote. A LimitedStyledDocument under the text area rejects input that would
 * go past 228 characters. Submit refuses empty text, turns newlines into spaces, stores the text
 * and closes. Cancel stores an empty string and closes. Closing the window from its frame stores
 * nothing.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

class MNoteDialog extends JDialog {

  JTextArea ta;
  IMLViewer theApp;
  maintNote localNote;
  String test;

  public  MNoteDialog(IMLViewer applet, maintNote localMaintNote) {
    
      super((Frame) null, "Acme IML Viewer", true);
      localNote = localMaintNote;
      theApp = applet;

      setResizable(false);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);     

      setSize(350, 230);

      // Opens the dialog offset by a third of the applet's width and height from the applet's
      // top-left corner.
      Point loc = applet.getLocationOnScreen();
      Dimension d = applet.getSize();
      loc.y += d.height/3;
      loc.x += d.width/3;
      setLocation(loc);

      //Main label
      JPanel mp = new JPanel();
      mp.setLayout(new BorderLayout());
      // A label of blanks that only adds vertical space above the instructions.
      mp.add(new JLabel("                         ", SwingConstants.LEFT),BorderLayout.NORTH);
      mp.add(new JLabel("Enter the text for the maintenance note. You are limited", SwingConstants.CENTER),BorderLayout.CENTER);
      mp.add(new JLabel("to between 1 and 228 characters in length.", SwingConstants.CENTER),BorderLayout.SOUTH);
      
      getContentPane().add(mp, BorderLayout.NORTH);
            
      JPanel mainPanel = new JPanel();
            
      LimitedStyledDocument limitDoc;
      
      // Here we create a 228 character limit
      limitDoc = new LimitedStyledDocument(228);
            
      // Now create the text area and set the limiter
      ta = new JTextArea (limitDoc);
      ta.setLineWrap(true);

      ta.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
      
      // The fixed preferred size sets the size of the text area, because mainPanel's default
      // FlowLayout sizes the scroll pane to its preferred size.
      JScrollPane scrollPane = new JScrollPane() {
            public Dimension getPreferredSize() {
                         return new Dimension(280,165);
        	}
      		public float getAlignmentX() 
      {
            return 0;
      }
      };    // end JScrollPane
            
      scrollPane.getViewport().add(ta);
      mainPanel.add(scrollPane, BorderLayout.CENTER);
      
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      
      JPanel southPanel = new JPanel (new FlowLayout());
      
          AbstractButton ab = new JButton("Submit");
		  ab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				setMaintenanceNote();
			}
		  });
      
		  AbstractButton ab1 = new JButton("Cancel");
		  ab1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt){
				// An empty string can never come from Submit, which rejects empty text.
				clearMaintenanceNote();
				dispose();
			}
		  });
      southPanel.add (ab);
      southPanel.add (ab1);
      
      getContentPane().add(southPanel, BorderLayout.SOUTH);
   } // end MNoteDialog constructor

    public void clearMaintenanceNote() {
 		localNote.setString("");
   }    

    public void setMaintenanceNote() {

		String temp = ta.getText();
		// The dialog stays open after the warning, so the user can type and submit again.
		if (temp.length() == 0) {
			new WorkingDialog(theApp, "There must at least 1 character!").setVisible(true);	
			ta.requestFocus();
			return;
		}
		// Multi-line input is flattened to one line. Each newline becomes one space, so the length
		// stays within 228.
		temp = temp.replace('\n', ' ');
		localNote.setString(temp);
		this.dispose();

    } // end setMaintenanceNote

} // end MNoteDialog Class
