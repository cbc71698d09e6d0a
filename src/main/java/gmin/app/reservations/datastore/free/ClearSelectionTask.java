/*
 * Runs after a person is removed: it resets the static selected-user id to -1, clears the filter
 * text and reloads persons from the activity's id string.
 */
package gmin.app.reservations.datastore.free;

class ClearSelectionTask implements Runnable	
{
	final ContactActionHandler parent;
	
	ClearSelectionTask(ContactActionHandler parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void run() 
	{
		AddReservationActivity.selectedUserId = -1;
		parent.activity.userFilterEdit.setText("");
		parent.activity.loadPersons(parent.activity.personsList);
	}
}
