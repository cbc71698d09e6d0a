package gmin.app.reservations.datastore.free;

/**
 * One servant (group) entry of the list position screen: its shown name, const id (which picks
 * the icon and the default place in ServantTable.positionMap) and stored list position.
 */
class ServantItem {
	final SetGrpListPositionAct owner;
	final String name;
	final int constId;
	final int position;

	ServantItem(SetGrpListPositionAct owner, String name, int constId, int position) {
		this.owner = owner;
		this.name = name;
		this.constId = constId;
		this.position = position;
	}

	int getConstId() {
		return constId;
	}

	String getName() {
		return name;
	}

	int getPosition() {
		return position;
	}
}
