/*
 * Lets the user pick one administrative area as the terminal's district fence, at province, city
 * or district level, then binds or unbinds that fence through the terminal API. Every area is read
 * from the postcode.txt asset into allAreas. loadProvinces, loadCities and loadDistricts filter
 * that list by numeric code ranges into the three lists behind the adapters, each shown in its own
 * fragment, and deeper levels are pushed onto the back stack. Taps reach handleItemClick, which
 * opens a child level or calls selectArea and clearSelection; these lock or unlock the other
 * entries so that one area is chosen at a time. The toolbar's confirm item then sends
 * selectedArea, and the result is kept in TerminalManager.distinctFence.
 */
package com.tortetia.location.terminal.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.FenceResponse;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.Area;
import com.tortetia.location.terminal.model.DistinctFence;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.account.helper.AccountStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Expects a Parcelable Terminal under the "terminal" extra. Its id is sent with every bind and
 * unbind request.
 */
public class TSOutareaActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.show_in_map)
    Button mShowInMap;
    @BindView(R.id.current_outarea)
    TextView mCurrentOutarea;
    Terminal terminal;
    ProgressDialog progressDialog;
    /**
     * Kept so that each request's observer can unsubscribe itself once its answer has arrived.
     */
    Subscription bindSubscription;
    Subscription deleteSubscription;
    /**
     * Every area read from the asset, in file order. An area's position is its index here, and the
     * city and district scans use it as their starting point.
     */
    List<Area> allAreas;
    /**
     * These three lists are the ones handed to the adapters, so they are cleared and refilled in
     * place; assigning a new list to a field would leave its adapter showing the old one. Their
     * entries are the same Area objects as in allAreas, so flags set on them stay until a later
     * load or selection resets them.
     */
    List<Area> provinces;
    List<Area> cities;
    List<Area> districts;

    OutAreaAdapter provinceAdapter;
    OutAreaAdapter cityAdapter;
    OutAreaAdapter districtAdapter;
    OutAreaFragment provinceFragment;
    OutAreaFragment cityFragment;
    OutAreaFragment districtFragment;

    /**
     * The one area chosen for the fence, or null when none is. It starts as a new Area holding
     * only the code and name of the bound fence, so matching it against list entries relies on
     * Area.equals.
     */
    Area selectedArea;
    /**
     * The province and city whose children are on screen. clearSelection uses selectedProvince to
     * rebuild the city list.
     */
    Area selectedProvince;
    Area selectedCity;

    /**
     * Number of asset lines read so far, which is also the position given to the next area.
     */
    int postcodeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outarea);
        ButterKnife.bind(this);

        // initViews must run before setupListeners, because it creates the adapters that the
        // listeners are attached to.
        initViews(savedInstanceState);
        setupListeners();
        // On recreation the fragment manager may still hold a restored back stack of city or
        // district fragments. Popping all of it makes the stack start again at the province
        // fragment built by this instance.
        if (savedInstanceState != null)
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The province list is the root fragment and is not added to the back stack, so Back from
        // it leaves the activity.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.area, provinceFragment);
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_outarea_menu, menu);
        return true;
    }

    private void setupListeners() {

        // The hand-written binding only looks the button up, so its click is wired here. The map
        // shows the bound district, so the button is hidden while none is bound.
        if (TerminalManager.distinctFence == null) mShowInMap.setVisibility(View.GONE);
        mShowInMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TSOutareaActivity.this, MapOutareaActivity.class));
            }
        });
        // Each adapter passes its own level to handleItemClick: 0 for provinces, 1 for cities and
        // 2 for districts.
        provinceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TSOutareaActivity.this.handleItemClick(0, view, position);
            }
        });
        cityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TSOutareaActivity.this.handleItemClick(1, view, position);
            }

        });
        districtAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TSOutareaActivity.this.handleItemClick(2, view, position);
            }

        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Confirm binds when an area is chosen that does not equal the bound fence, and
                // unbinds when nothing is chosen but a fence is bound. In every other case it does
                // nothing.
                if (id == R.id.action_outarea_confirm) {
                    if (selectedArea != null && !selectedArea.equals(TerminalManager.distinctFence)) {
                        bindFence();
                    } else if (selectedArea == null && TerminalManager.distinctFence != null) {
                        unbindFence();
                    }
                }
                // The click is reported as handled for every menu item, whether or not it is
                // confirm.
                return true;
            }
        });
    }

    /**
     * Undoes a selection made at level. It clears the tick, the chosen area and the label, then
     * unlocks the lists at and above that level so that any entry can be picked or opened again.
     */
    private void clearSelection(int level, View view) {
        view.setSelected(false);
        selectedArea = null;
        mCurrentOutarea.setText(getString(R.string.outarea, getString(R.string.not_available)));
        switch (level) {
            case 0:
                Iterator<Area> it = provinces.iterator();
                while (it.hasNext()) {
                    Area area = it.next();
                    area.selectable(true);
                    area.setShowChild(true);
                    area.setSelected(false);
                }
                provinceAdapter.notifyDataSetChanged();
                break;
            // For a city, the province flags are reset and the city list is rebuilt from
            // selectedProvince. Because selectedArea is now null, loadCities leaves every city
            // selectable.
            case 1:
                Iterator<Area> it2 = provinces.iterator();
                while (it2.hasNext()) {
                    Area area = it2.next();
                    area.selectable(true);
                    area.setShowChild(true);
                    area.setSelected(false);
                }
                loadCities(selectedProvince);
                cityAdapter.notifyDataSetChanged();
                break;
            // For a district, provinces and cities become openable again, while districts stay
            // leaf entries with no child list.
            case 2:
                Iterator<Area> it3 = provinces.iterator();
                while (it3.hasNext()) {
                    Area area = it3.next();
                    area.selectable(true);
                    area.setShowChild(true);
                    area.setSelected(false);
                }
                Iterator<Area> it4 = cities.iterator();
                while (it4.hasNext()) {
                    Area area2 = it4.next();
                    area2.selectable(true);
                    area2.setShowChild(true);
                    area2.setSelected(false);
                }
                Iterator<Area> it5 = districts.iterator();
                while (it5.hasNext()) {
                    Area area3 = it5.next();
                    area3.selectable(true);
                    area3.setShowChild(false);
                    area3.setSelected(false);
                }
                districtAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Looks up the row's area in the list for level and acts on the tapped child view. The title
     * and the next arrow both open the child level when the area allows it, and the choose box
     * toggles selection.
     */
    private void handleItemClick(int level, View view, int position) {
        List<Area> datas = level == 0 ? provinces : level == 1 ? cities : districts;
        Area area = datas.get(position);

        switch (view.getId()) {
            case R.id.title:
                if (area.canShowChild()) {
                    if (level == 0) showCities(area);
                    else if (level == 1) showDistricts(area);
                }
                break;
            // A locked area means another area is already chosen, so the user is shown a tip
            // instead of getting a second selection.
            case R.id.choose:
                if (view.isSelected()) {
                    clearSelection(level, view);
                } else {
                    if (area.isSelectable()) selectArea(level, view, area);
                    else {
                        DyTipsDialog.newInstance(getString(R.string.only_one_outarea)).show(fragmentManager, "tipDialog");
                    }
                }
                break;

            case R.id.next:
                if (area.canShowChild()) {
                    if (level == 0) showCities(area);
                    else if (level == 1) showDistricts(area);
                }
                break;
        }
    }

    /**
     * Marks area as the single choice at level and locks every other entry. At the chosen level
     * only the area itself stays selectable and no entry opens its children. Levels above stay
     * browsable through showChild but can no longer be selected.
     */
    private void selectArea(int level, View view, Area area) {
        view.setSelected(true);
        area.setSelected(true);
        selectedArea = area;
        mCurrentOutarea.setText(getString(R.string.outarea, area.getName()));

        switch (level) {
            case 0:
                Iterator<Area> it = provinces.iterator();
                while (it.hasNext()) {
                    Area province = it.next();
                    if (province.equals(selectedArea)) {
                        province.selectable(true);
                        province.setShowChild(false);
                        province.setSelected(true);
                    } else {
                        province.selectable(false);
                        province.setShowChild(false);
                        province.setSelected(false);
                    }
                }
                provinceAdapter.notifyDataSetChanged();
                break;
            case 1:
                Iterator<Area> it2 = provinces.iterator();
                while (it2.hasNext()) {
                    Area province = it2.next();
                    province.setSelected(false);
                    province.selectable(false);
                    province.setShowChild(true);
                }
                Iterator<Area> it3 = cities.iterator();
                while (it3.hasNext()) {
                    Area city = it3.next();
                    if (city.equals(selectedArea)) {
                        city.selectable(true);
                        city.setShowChild(false);
                        city.setSelected(true);
                    } else {
                        city.selectable(false);
                        city.setShowChild(false);
                        city.setSelected(false);
                    }
                }
                cityAdapter.notifyDataSetChanged();
                break;
            case 2:
                Iterator<Area> it4 = provinces.iterator();
                while (it4.hasNext()) {
                    Area province = it4.next();
                    province.setSelected(false);
                    province.selectable(false);
                    province.setShowChild(true);
                }
                Iterator<Area> it5 = cities.iterator();
                while (it5.hasNext()) {
                    Area city = it5.next();
                    city.setSelected(false);
                    city.selectable(false);
                    city.setShowChild(true);
                }
                Iterator<Area> it6 = districts.iterator();
                while (it6.hasNext()) {
                    Area district = it6.next();
                    district.setShowChild(false);
                    if (district.equals(selectedArea)) {
                        district.selectable(true);
                        district.setSelected(true);
                    } else {
                        district.selectable(false);
                        district.setSelected(false);
                    }
                }
                districtAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Reads the terminal from saved state when the activity is recreated, and from the intent
     * otherwise. It then seeds selectedArea from any bound fence before the lists are built,
     * because loadProvinces checks selectedArea when deciding which entries to lock.
     */
    private void initViews(Bundle savedInstanceState) {
        initToolBarBack(mToolbar, getString(R.string.outarea_title));
        allAreas = new ArrayList<>();
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        terminal = savedInstanceState != null ? (Terminal) savedInstanceState.getParcelable("terminal") :
                getIntent().getParcelableExtra("terminal");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        if (TerminalManager.distinctFence != null) {
            selectedArea = new Area();
            this.selectedArea.setCode(TerminalManager.distinctFence.getAdcode());
            this.selectedArea.setName(TerminalManager.distinctFence.getName());
        }
        if (selectedArea != null)
            mCurrentOutarea.setText(getString(R.string.outarea, selectedArea.getName()));
        else
            mCurrentOutarea.setText(getString(R.string.outarea, getString(R.string.not_available)));

        // Postcodes must be loaded first, because provinces are filtered out of allAreas.
        loadPostcodes();
        loadProvinces();

        // The adapters wrap the live lists, so later loads only need notifyDataSetChanged to show
        // new content.
        provinceAdapter = new OutAreaAdapter(R.layout.item_outarea_view, provinces);
        cityAdapter = new OutAreaAdapter(R.layout.item_outarea_view, cities);
        districtAdapter = new OutAreaAdapter(R.layout.item_outarea_view, districts);
        provinceFragment = new OutAreaFragment();
        provinceFragment.setAdapter(provinceAdapter);
        cityFragment = new OutAreaFragment();
        cityFragment.setAdapter(cityAdapter);
        districtFragment = new OutAreaFragment();
        districtFragment.setAdapter(districtAdapter);
    }

    /**
     * Reads postcode.txt as UTF-8, one area per line: a numeric code, a single space, then the
     * name. Only IOException is caught, so a line without a space, or with a non-numeric code,
     * throws out of onCreate. On an IOException, whatever was read before it stays in allAreas.
     */
    private void loadPostcodes() {
        postcodeCount = 0;

        BufferedReader br = null;
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(getAssets().open("postcode.txt"), "utf-8"));
            while ((line = br.readLine()) != null) {
                String[] fields = line.split(" ");
                Area area = new Area();
                area.setCode(fields[0]);
                area.setCodeint(Integer.valueOf(fields[0]));
                // The position equals the index the area gets in allAreas, so later scans can
                // start right at it.
                area.setPosition(postcodeCount);
                area.setName(fields[1]);

                allAreas.add(area);
                postcodeCount++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failure while closing is ignored; the areas already read stay in place.
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Fills provinces and resets their flags so each one can be chosen and opened; for example,
     * 320000 % 10000 is 0, so it is kept, while 320100 is not. When an area is already chosen,
     * every province is locked. If the choice is itself a province, no province opens its children
     * and the matching one is ticked.
     */
    private void loadProvinces() {
        provinces.clear();
        // province codes end in 0000
        for (int i = 0; i < allAreas.size(); i++) {
            if (allAreas.get(i).getCodeint() % 10000 == 0) {
                Area province = allAreas.get(i);
                province.selectable(true);
                province.setShowChild(true);
                province.setSelected(false);
                provinces.add(province);
            }
        }
        if (selectedArea != null) {
            Iterator<Area> it = provinces.iterator();
            while (it.hasNext()) {
                Area province = it.next();
                province.selectable(false);
            }
            if (provinces.contains(selectedArea)) {
                Iterator<Area> it2 = provinces.iterator();
                while (it2.hasNext()) {
                    Area province = it2.next();
                    province.setShowChild(false);
                    if (province.equals(selectedArea)) {
                        province.setSelected(true);
                    }
                }
            }

        }
    }

    /**
     * Fills cities with the children of the province area. For code 320000, the scan starts at the
     * province's own position, takes codes from 320001 to 329999 that end in 00, such as 320100,
     * and stops at the first code of 330000 or more. Because of this early stop, the scan only
     * finds every child if the asset lines are in ascending code order.
     */
    private void loadCities(Area area) {
        cities.clear();
        int code = area.getCodeint();
        // city-level codes inside the province range end in 00
        for (int i = area.getPosition(); i < allAreas.size(); i++) {
            if (allAreas.get(i).getCodeint() > code && allAreas.get(i).getCodeint() < (code + 10000) && allAreas.get(i).getCodeint() % 100 == 0) {
                Area city = allAreas.get(i);
                city.selectable(true);
                city.setSelected(false);
                city.setShowChild(true);
                cities.add(city);
            }
            // Setting i to the list size ends the loop once the scan has passed the province's
            // range.
            if (allAreas.get(i).getCodeint() >= (code + 10000))
                i = allAreas.size();
        }
        // no city-level codes: list every code inside the province range instead
        if (cities.size() == 0) {
            // These entries get showChild false, because they are the lowest level under this
            // province and have no district list.
            for (int i = area.getPosition(); i < allAreas.size(); i++) {
                if (allAreas.get(i).getCodeint() > code && allAreas.get(i).getCodeint() < (code + 10000)) {
                    Area city = allAreas.get(i);
                    city.selectable(true);
                    city.setSelected(false);
                    city.setShowChild(false);
                    cities.add(city);
                }
                if (allAreas.get(i).getCodeint() >= (code + 10000))
                    i = allAreas.size();
            }

            // When an area is chosen, every entry is locked and the one matching the choice is
            // ticked.
            if (selectedArea != null) {
                Iterator<Area> it = cities.iterator();
                while (it.hasNext()) {
                    Area city = it.next();
                    city.selectable(false);
                }
                if (cities.contains(selectedArea)) {
                    Iterator<Area> it2 = cities.iterator();
                    while (it2.hasNext()) {
                        Area city = it2.next();
                        if (city.equals(selectedArea))
                            city.setSelected(true);
                    }
                }
            }
        } else {
            // When an area is chosen, all cities are locked. If the choice is one of these cities,
            // no city opens its districts and the match is ticked.
            if (selectedArea != null) {
                Iterator<Area> it = cities.iterator();
                while (it.hasNext()) {
                    Area city = it.next();
                    city.selectable(false);
                }
                if (cities.contains(selectedArea)) {
                    Iterator<Area> it2 = cities.iterator();
                    while (it2.hasNext()) {
                        Area city = it2.next();
                        city.setShowChild(false);
                        if (city.equals(selectedArea))
                            city.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Fills districts for the city area. For code 320100 it takes codes from 320101 to 320199,
     * which skips the city's own code. The scan starts at the city's position and stops at the
     * first code of code + 10000 or more. When an area is chosen, every district is locked and the
     * matching one is ticked.
     */
    private void loadDistricts(Area area) {
        districts.clear();
        int code = area.getCodeint();
        // district codes lie between the city code and the next hundred
        for (int i = area.getPosition(); i < allAreas.size(); i++) {
            if (allAreas.get(i).getCodeint() > code && allAreas.get(i).getCodeint() < (code + 100)) {
                Area district = allAreas.get(i);
                district.setShowChild(false);
                district.selectable(true);
                district.setSelected(false);
                districts.add(district);
            }
            if (allAreas.get(i).getCodeint() >= (code + 10000))
                i = allAreas.size();
        }
        if (selectedArea != null) {
            Iterator<Area> it = districts.iterator();
            while (it.hasNext()) {
                Area district = it.next();
                district.selectable(false);
            }
            Iterator<Area> it2 = districts.iterator();
            while (it2.hasNext()) {
                Area district = it2.next();
                if (district.equals(selectedArea))
                    district.setSelected(true);
            }
        }
    }

    /**
     * Moves to the city level only when the province has at least one listed child; otherwise the
     * tap does nothing. The city fragment goes onto the back stack so that Back returns to
     * provinces, and selectedProvince is kept for clearSelection.
     */
    private void showCities(Area province) {
        loadCities(province);
        if (cities.size() > 0) {
            selectedProvince = province;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.area, cityFragment);
            ft.addToBackStack("provinceFragment");
            ft.commit();
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the chosen area's code and the terminal id with the account token. The request runs on
     * the io scheduler, and its result is handled on the main thread.
     */
    private void bindFence() {
        progressDialog.show();
        bindSubscription = TerminalClient.getTerminalApi().bindDistrictGeofences(AccountStore.currentAccount.getToken(),
                selectedArea.getCode(),
                terminal.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<FenceResponse>(fragmentManager, progressDialog) {
                    @Override
                    public void onNext(FenceResponse response) {
                        // The new fence goes into TerminalManager's static field. This screen
                        // reads that field on its next start to preselect the area and to show the
                        // map button.
                        TerminalManager.distinctFence = new DistinctFence(response);
                        progressDialog.dismiss();

                        // The observer drops its own subscription once the answer is in, then
                        // closes the screen.
                        if (bindSubscription != null && !bindSubscription.isUnsubscribed())
                            bindSubscription.unsubscribe();

                        finish();
                    }
                });
    }

    /**
     * Works like showCities one level down. It moves to the district level only when the city has
     * districts, and it pushes the district fragment onto the back stack.
     */
    private void showDistricts(Area city) {
        loadDistricts(city);
        if (districts.size() > 0) {
            selectedCity = city;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.area, districtFragment);
            ft.addToBackStack("cityFragment");
            ft.commit();
            districtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the API to delete the bound fence for this terminal, passing deviceId and geofenceId. A
     * normal response only dismisses the progress dialog and leaves the stored fence and the
     * screen as they are.
     */
    private void unbindFence() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", terminal.getId());
        params.put("geofenceId", TerminalManager.distinctFence.getId());
        progressDialog.show();
        deleteSubscription = TerminalClient.getTerminalApi().delDistrictGeofences(AccountStore.currentAccount.getToken(), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ErrorObserver<ResponseBody>(fragmentManager, progressDialog) {
                    @Override
                    public void onNext(ResponseBody response) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Here a Terminal204Exception is what marks the deletion as done: it
                        // clears the stored fence and closes the screen. Any other error leaves
                        // the fence in place and shows the save-failed tip.
                        if (e instanceof Terminal204Exception) {
                            TerminalManager.distinctFence = null;
                            finish();
                        } else {
                            Dialogs.showTipsDialog(fragmentManager, getString(R.string.save_failed));
                        }
                        if (deleteSubscription != null && !deleteSubscription.isUnsubscribed())
                            deleteSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Saves the terminal so that initViews reads it back on recreation instead of taking it from
     * the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("terminal", terminal);
    }
}
