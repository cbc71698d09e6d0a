/*
 * Keeps the activity's selectedIds in step with one person checkbox. The id is added on check and
 * removed on uncheck, without creating duplicates.
 */
package gmin.app.reservations.datastore.free;

import android.widget.CompoundButton;

class PersonCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final SelPersonsAct activity;
    final long          personId;

    PersonCheckedListener(SelPersonsAct activity ,long personId)
    {
        this.activity = activity;
        this.personId = personId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean newSkin)
    {
        if (!newSkin)
        {
            // Boxing the id makes remove compare by value through the Object overload.
            if (activity.selectedIds.contains(personId))
                activity.selectedIds.remove(Long.valueOf(personId));
        }
        else
        {
            if (!activity.selectedIds.contains(personId))
                activity.selectedIds.add(personId);
        }
    }
}
