//**************************************************************************
//MAINTENANCE NOTE ROutine
//contains the function for getters and setters of maintenance note
//******************************************************************
      class maintNote
      {
        String noteText;
        // resets the note text (a method, not a constructor)
        public void maintNote()
        {
          noteText = "";
        }

        //read/write to this note variable

        public void setString (String s )
        {
          noteText = s;
        }
        public String getString()
        {
          return noteText;
        }
      }
