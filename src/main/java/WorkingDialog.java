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

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

//**************************************************************************
//WORK IN PROGRESS DIALOG BOX
//Creates the dialog box and listens for the "OK" button action
//changeMsg allows user to change message using setText
//JLabel sets up alignment positions, which must then be included in
//each setConstraint (see below)
//JButton is standard.
//Layout picks up constraints via the GridBagLayout statement: 
//each component (label and button) is assigned to one specific set
//define buildConstraints as a group of integers for:
//	starting grid location, gridwidth/height, x-wt/y-wt
//Constraints define what will happen when various sizing occurs
//note weight means the fraction of the differential to be taken
//fill determines that components be set to the buildConstraint sizes
//insets define the extra margin space, rather than adding space
//This dialog box is separately constructed for each call.
//Note for transient dialogs, do not show the dialog as modal.
//*****************************************************************

class WorkingDialog extends JDialog {
      
	JLabel label;
	JButton button;

   public WorkingDialog(JApplet parent, String msg)
   {
      // A null owner gives the dialog its own hidden shared frame, so it is not tied to the
      // applet's window and does not close or minimize with it.
      super((Frame)null, "Acme IML Viewer");
      // Excluded from modal blocking, so it shows above, and answers under, the modal dialog
      // that opens it.
      setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);

      //  each dialog should be the same size regardless
      //  get the location of the parent applet on screen
      //  offset the top left corner by 1/3 of the parent's width and height
     Point parentP = parent.getLocationOnScreen();
     // getLocationOnScreen requires the applet to be showing; otherwise it throws
     // IllegalComponentStateException.
     Dimension parentDim = parent.getSize();
     // Integer division truncates: a 400 by 300 parent at screen point 100,50 puts the corner at
     // 233,150.
     parentP.y = parentP.y + parentDim.height/3;
     parentP.x = parentP.x + parentDim.width/3;
     setSize(320, 120);
     //  place it at the 1/3 offset from the parent
     setLocation(parentP);

     GridBagLayout gbag = new GridBagLayout();
     GridBagConstraints gbc = new GridBagConstraints();
     Container 	content = new JPanel();

     // label is at top of content panel with weights 50 x 50, label is centered
     label = new JLabel(msg , SwingConstants.CENTER);
     buildConstraints(gbc, 0, 0, 1, 1, 50, 50);
     gbc.fill = GridBagConstraints.NONE;
     gbc.insets = new Insets(5,15,5,15);
     gbc.anchor = GridBagConstraints.CENTER;
     gbag.setConstraints(label, gbc);
     content.add(label);

     // the button is directly under the label, aligned at center, 0 weight, with fixed insets
     button = new JButton("OK");
     // The same gbc object is reused; setConstraints stores a copy, so resetting every field here
     // keeps the label's values unchanged.
     buildConstraints(gbc, 0, 1, 1, 1, 0, 0);
     gbc.fill = GridBagConstraints.NONE;
     gbc.insets = new Insets(10,40,10,40);
     gbc.anchor = GridBagConstraints.CENTER;
     gbag.setConstraints(button, gbc);
     content.add(button);

     //establish Panel with these components and display dialog
     content.setLayout( gbag );
     // The panel goes into the content pane's center, so it takes all the space left around the
     // 320 by 120 window.
     getContentPane().add(content, BorderLayout.CENTER);


   //----- listen for "OK" action

     button.addActionListener ( new ActionListener ( )
     {
       public void actionPerformed ( ActionEvent e )
       {
         // dispose releases the native window; a new dialog must be built for each message.
         dispose();
     }
     });

   }

  void buildConstraints ( GridBagConstraints gbc, int gx, int gy,
                                   int gw, int gh, int wx, int wy )
  {
    // Define GridBag constraints for an object's location and size
    // parameters:  gridx, gridy, gridwidth, gridheight, weightx, weighty
    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = gh;
    gbc.weightx = wx;
    gbc.weighty = wy;
  }

  /**
   * insets() is the deprecated AWT form of getInsets and is not called by current layout code.
   */
  public Insets insets() {
    return new Insets( 30, 15, 15, 15 );
  }

  public void changeMsg(String msg) {
       // Call this on the event dispatch thread when the dialog is already showing.
       label.setText(msg);
     return;
  }

}
