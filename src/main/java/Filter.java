/**
 * Holds the four category choices made in FilterDialog. A value of "(All)" means that category is
 * not restricted.
 */
public class Filter {
	boolean filtered; //determines whether filtered or fully listed

    String strClass;
    String strSeverity;
    String strUpdate;
    String strInitial;
    
    public Filter()
    {		
    	resetAll();
    }


    /**
     * Puts every category back to "(All)" and clears the flag. This is the only place that
     * sets filtered to false.
     */
    public void resetAll() {
    	strClass = new String("(All)");
    	strSeverity = new String("(All)");
    	strUpdate = new String("(All)");
    	strInitial = new String("(All)");
    	filtered = false; 
    }  

    public void setFiltered(boolean flag) {
    	filtered = flag;
    }

    public boolean isFiltered() {
    	return filtered;
    }


    public void setClass (String str) {
    	strClass = str;
    }

    public String getClassVal() {
    	return strClass;
    }

    public void setSeverity (String str) {
    	strSeverity = str;
    }

    public String getSeverity() {
    	return strSeverity;
    	
    }

    public void setUpdate(String str) {
    	strUpdate = str;
    }

    public String getUpdate() {
    	return strUpdate;
    }

    public void setInitial (String str) {
    	strInitial = str;
    }

    public String getInitial() {
    	return strInitial;
    }

}   // end Filter Class
