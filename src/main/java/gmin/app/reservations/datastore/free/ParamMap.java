package gmin.app.reservations.datastore.free;

import java.util.HashMap;

/**
 * Long-to-String HashMap that also carries an id (default -1) and a name (default null).
 */
public class ParamMap extends HashMap<Long, String> {

	long id = -1;
	String name = null;
	
	public void setId(long a) {
		id = a;
	}
	
	public void setName(String s) {
		name = s;
	}
	
}
