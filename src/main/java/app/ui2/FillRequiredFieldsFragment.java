/*
 * Full-screen form that collects a record's required fields before an edited column value is
 * saved. show3 packs the record id, column, folder color, lookup values and the value into the
 * fragment arguments. onCreateView reads them back and asks the activity-scoped FolderViewModel to
 * load the columns, which reach the adapter through onFieldsChanged. On submit, validation must
 * pass. Then a copy of the column holding the new value is saved together with the adapter's
 * Column items, and the back stack is popped.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralronex.view.columns.ColumnAdapter;
import ralronex.view.columns.ColumnViewHolderBase;
import app.adapter.AdapterFactory;
import app.ui.PaletteColors;
import app.util.AnalyticsHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralronex.mobile.Application;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.entity.FillValues;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class FillRequiredFieldsFragment extends Fragment {
	/**
	 * These keys are shared by createArguments, show3 and onCreateView; renaming one means
	 * changing both the writer and the reader.
	 */
	private static final String KEY_RECORD_ID = "key_record_id";
	private static final String KEY_COLUMN = "key_column";
	private static final String KEY_FOLDER_COLOR = "key_folder_color";
	private static final String KEY_VALUES = "key_values";
	private static final String KEY_VALUE = "key_value";

	/**
	 * Obtained from the activity's store, so other fragments of the same activity share this
	 * instance.
	 */
	public FolderViewModel viewModel;
	public Column column;
	/**
	 * Built in onCreateView; onSubmit relies on its validation and its items.
	 */
	public ColumnAdapter fieldsAdapter;
	/**
	 * Read in onCreateView from the arguments, where show3 stores it, so a recreated fragment has
	 * it too.
	 */
	public Object value;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_fill_required_fields, container, false);

		viewModel = new ViewModelProvider(getActivity()).get(FolderViewModel.class);

		// These four arguments come from createArguments and the value from show3; the column
		// must be present.
		String recordId = getArguments().getString(KEY_RECORD_ID);
		column = getArguments().getParcelable(KEY_COLUMN);
		int folderColor = getArguments().getInt(KEY_FOLDER_COLOR);
		FillValues values = getArguments().getParcelable(KEY_VALUES);
		// Only show3 adds KEY_VALUE. Arguments built by createArguments alone have no list here,
		// and the cast result is null, so get(0) throws.
		value = ((List<?>) getArguments().getSerializable(KEY_VALUE)).get(0);

		// The same holder receives touches from the outside area and from the RecyclerView.
		ColumnViewHolderBase holder = new ColumnViewHolderBase(folderColor, values);
		// The result of holder.onTouch decides whether the outside touch is consumed; the view
		// argument is not used.
		view.findViewById(R.id.touch_outside).setOnTouchListener((v, event) -> onTouchOutside(holder, v, event));

		CustomTitleToolbar toolbar = view.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.required_fields);
		toolbar.setTitleAppearance(R.style.ToolbarTitle);
		toolbar.setTitleGravity(Gravity.CENTER);
		ViewUtils.setBackWord(toolbar, this::onNavigateUp);

		FloatingActionButton requiredFieldsContinue = view.findViewById(R.id.update_record);
		requiredFieldsContinue.setImageTintList(ColorStateList.valueOf(ViewUtils.getColor(android.R.color.white)));
		// The button takes the dark shade of the folder color, with a white icon.
		requiredFieldsContinue.setBackgroundTintList(ColorStateList.valueOf(PaletteColors.toDarkColor(folderColor)));
		requiredFieldsContinue.setOnClickListener(v -> onSubmit(recordId, v));

		RecyclerView fields = view.findViewById(R.id.fields);
		fields.setLayoutManager(new LinearLayoutManager(getContext()));
		fields.addOnItemTouchListener(holder);

		// Starts with no items; onFieldsChanged fills it once loadColumns responds.
		fieldsAdapter = new ColumnAdapter(null);
		fieldsAdapter.setDelegates(AdapterFactory.combine(Application.createInterceptors(folderColor, false)));
		fields.setAdapter(fieldsAdapter);

		// Loads fields for the column's folder, this record and this column, taking the pending
		// value into account. Each callback replaces the adapter's whole list.
		viewModel.loadColumns(
			column.getFolderId(),
			recordId,
			column.getId(),
			value,
			this::onFieldsChanged
		);

		return view;
	}

	private void onFieldsChanged(java.util.List columns) {
		fieldsAdapter.replaceItems(columns);
	}

	private void onSubmit(String recordId, View view) {
		ViewUtils.hideSoftKeyboard(getContext());

		// When validation fails, only a toast is shown; nothing is saved and the screen stays
		// open.
		if (!fieldsAdapter.validateRequired()) {
			Toast.makeText(getContext(), R.string.fill_required_fields, Toast.LENGTH_LONG).show();
			return;
		}

		// setValue below acts on this new instance, not on the column field read from the
		// arguments.
		Column column = new Column(this.column);

		// Keeps only Column items, so any non-column rows the adapter shows are left out of the
		// save.
		java.util.List<Object> fields = fieldsAdapter.getItems()
			.stream()
			.filter(FillRequiredFieldsFragment::isColumn)
			.collect(Collectors.toList());

		// The edited column goes first, followed by the filled required fields
		column.setValue(value);
		fields.add(0, column);

		// The raw cast lets the Object list pass as the view model's list type; the folder id
		// comes from the copied column.
		viewModel.saveFieldsList(column.getFolderId(), recordId, (List) fields);
		AnalyticsHelper.logRecordAsync("edit_field");
		// Closes the screen right after handing the list to the view model.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	public static boolean isColumn(Object item) {
		return item instanceof Column;
	}

	/**
	 * The back arrow closes the screen without validating or saving.
	 */
	private void onNavigateUp(View view) {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/**
	 * Adds the form over android.R.id.content with slide animations and puts it on the back stack,
	 * so Back removes it.
	 */
	public static void show3(FragmentManager fragmentManager, String recordId, Column column, Object value, int folderColor, FillValues valuesForLookup) {
		FillRequiredFieldsFragment fragment = new FillRequiredFieldsFragment();
		Bundle arguments = createArguments(recordId, column, folderColor, valuesForLookup);
		// The value goes alone in a list: a Parcel writes a list element by element, so a string,
		// a record, a user or a list of them all survive.
		arguments.putSerializable(KEY_VALUE, new ArrayList<>(Collections.singletonList(value)));
		fragment.setArguments(arguments);
		fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_up_fast, R.anim.slide_out_fast, R.anim.slide_in_up_fast, R.anim.slide_out_fast)
			.add(android.R.id.content, fragment)
			.addToBackStack(null)
			.commit();
	}

	/**
	 * Holds everything except the value, which show3 adds separately.
	 */
	public static Bundle createArguments(String recordId, Column column, int folderColor, FillValues valuesForLookup) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_RECORD_ID, recordId);
		bundle.putParcelable(KEY_COLUMN, column);
		bundle.putInt(KEY_FOLDER_COLOR, folderColor);
		bundle.putParcelable(KEY_VALUES, valuesForLookup);
		return bundle;
	}

	public static boolean onTouchOutside(ColumnViewHolderBase holder, View v, MotionEvent event) {
		return holder.onTouch(event);
	}
}
