/*
 * Sorts files by absolute path ignoring case: /sd/alpha comes before /sd/Zeta, although a
 * case-sensitive compare would put Zeta first, since 'Z' precedes 'a'.
 */
package gmin.app.reservations.datastore.free;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator{
	
	public FileComparator () {
		
	}

	// Compares two files by absolute path, ignoring case
	   public int compareByPath(File left, File right) {
	      String la = left.getAbsolutePath();
	      String ra = right.getAbsolutePath();
	      
	      return la.compareToIgnoreCase(ra);
	   }   
	   
	@Override
	public int compare(Object a, Object b) {
		// Arguments that are not File objects raise ClassCastException.
		return compareByPath((File)a, (File)b);
	}
	   

}
