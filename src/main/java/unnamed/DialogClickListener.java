/*
 * One click handler whose mode picks among three actions, with first, second and third cast
 * differently per mode. Mode 0 closes the current dialog and opens an editing dialog over a copy
 * of a route's waypoints, with a spinner of saved waypoints, an order spinner filled by a
 * RoutePlanTask, and add and remove buttons. Mode 1 is that remove button. Any other mode, which
 * the three-argument constructor sets to 2, is the calculate button.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import at.hbc.nav.PersonalRoadActivity;

import java.util.ArrayList;

public final class DialogClickListener implements View.OnClickListener
{
	public final int mode;
	public final Object first, second, third;
	// -------------------------------------------------------------------------------------
	// validates the chosen waypoints and starts the calculation
	public DialogClickListener(final RoadmapUi roadmapUi
			,final ArrayList waypoints
			,final AlertDialog alertDialog)
	{
		this.mode = 2;
		// Stored as first = ui, second = dialog, third = waypoints, the layout the default branch
		// casts back.
		this.first = roadmapUi; 
		this.second = alertDialog; 
		this.third = waypoints; 
	}
	// -------------------------------------------------------------------------------------
	public DialogClickListener(final Object first
			,final Object second
			,final Object third, final int mode) 
	{
		this.mode = mode;
		this.first = first; 
		this.second = second; 
		this.third = third;
	}
	// ---------------------------------------------------------------------------------------
	@Override
	public final void onClick(final View view)
	{
		// A mismatch between mode and the stored objects shows up only here, as a
		// ClassCastException on click.
		switch (this.mode) 
		{
		case 0: 
		{
			final Route route;
			route = (Route) this.third;

			final RoadmapUi roadmapUi;
			roadmapUi = (RoadmapUi) this.first;

			final Dialog dialog;
			dialog = (Dialog) this.second;

			dialog.dismiss();
			final ArrayList editedWaypoints;
			// Edits work on this copy, so route.waypoints is not changed.
			editedWaypoints = new ArrayList<>(route.waypoints);

			final LinearLayout layout;
			layout = roadmapUi.createContainer();
			roadmapUi.addHeader(layout, "Gespeicherte Punkte");
			final Spinner newWaypointSpinner;
			final PersonalRoadActivity activity;
			newWaypointSpinner = new Spinner(activity = roadmapUi.activity);
			final ArrayAdapter<String> newWaypointAdapter;
			// Items are the names WaypointNameMapper gives for roadmapUi.frozenWaypoints,
			// collected into a String array.
			newWaypointAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item
					, (String[]) roadmapUi.frozenWaypoints.stream()
					.map(new WaypointNameMapper())
					.toArray(new StringArrayGenerator(0)));
			newWaypointSpinner.setAdapter(newWaypointAdapter);
			layout.addView(newWaypointSpinner);

			roadmapUi.addHeader(layout, "Reihenfolge \u00b7 Start zuerst");
			final Spinner orderSpinner;
			orderSpinner = new Spinner(activity);
			layout.addView(orderSpinner);
			final RoutePlanTask orderTask;
			orderTask = new RoutePlanTask(roadmapUi, orderSpinner, editedWaypoints, 11);
			// Run once now so the order spinner is filled before the dialog shows; the remove
			// button reruns the same task after each edit.
			orderTask.run();

			final Button addButton;
			addButton = new Button(activity);
			addButton.setText("Wegpunkt hinzuf\u00fcgen");
			layout.addView(addButton);
			addButton.setOnClickListener(new AddWaypointClickListener(roadmapUi, editedWaypoints, newWaypointSpinner, orderTask, orderSpinner));

			final Button removeButton;
			removeButton = new Button(activity);
			removeButton.setText("Wegpunkt entfernen");
			layout.addView(removeButton);
			removeButton.setOnClickListener(new DialogClickListener(orderSpinner, editedWaypoints, orderTask, 1 /*remove*/));

			final AlertDialog alertDialog;
			// The positive button gets a null listener here and its own listener after show(),
			// because getButton returns the button only once the dialog is shown; that listener
			// then decides itself when to dismiss.
			alertDialog = new AlertDialog.Builder(activity)
					.setTitle("Roadmap \u00b7 Kartenpunkte")
					.setView(roadmapUi.wrapInScroll(layout))
					.setNegativeButton("Zur\u00fcck", null)
					.setPositiveButton("Berechnen", null)
					.show();

			final Button calculateButton;
			calculateButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			calculateButton.setOnClickListener(new DialogClickListener(roadmapUi, editedWaypoints, alertDialog));
		}; break;
		case 1: 
		{
			// remove the selected waypoint and refresh the ordering
			final Spinner orderSpinner;
			orderSpinner = (Spinner) this.first;

			final ArrayList editableWaypoints;
			editableWaypoints = (ArrayList) this.second;

			final RoutePlanTask orderTask;
			orderTask = (RoutePlanTask) this.third;

			final int selectedPosition;
			selectedPosition = orderSpinner.getSelectedItemPosition();
			// A negative position means nothing is selected, for example when the list is empty,
			// so there is nothing to remove.
			if (selectedPosition < 0) return;
			// selectedPosition is an int, so ArrayList.remove(int) removes by index, not by value.
			editableWaypoints.remove(selectedPosition);
			orderTask.run();
		}; break;
		default:
		{
			final RoadmapUi roadmapUi;
			roadmapUi = (RoadmapUi) this.first;

			final ArrayList waypoints;
			waypoints = (ArrayList) this.third;

			final Dialog dialog;
			dialog = (Dialog) this.second;

			// With fewer than two waypoints, for example one chosen point, only the message is
			// shown and the dialog stays open for more edits.
			if (waypoints.size() < 2)
			{
				roadmapUi.showMessage("Reihenfolge", "Mindestens zwei Wegpunkte w\u00e4hlen.");
				return;
			}

			dialog.dismiss();
			roadmapUi.calculateRoadmap(waypoints);
		} // default
		} // switch
	}
}
