/*
 * Builds an expandable list of offline-map regions from the MKOfflineMap owned by
 * OfflineMapActivity, with cities grouped under provinces and a first, synthetic group that
 * collects every top-level city that is not a province. On its first view creation the fragment
 * borrows the activity's MKOfflineMap and fills the list once. Later, updateview re-matches each
 * city against the current download info and refreshes the adapter. The provinces list is handed
 * to the adapter by reference, so all changes are made to that same list in place.
 */
package com.tortetia.location.setting.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortetia.location.R;
import com.tortetia.location.setting.adapter.OfflineMapExpandableAdapter;
import com.tortetia.location.setting.model.City;
import com.tortetia.location.setting.model.Province;

import java.util.ArrayList;
import java.util.List;

public class OMCityListFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRvCities;

    OfflineMapExpandableAdapter adapter;

    MKOfflineMap mOffline;
    /**
     * Every entry added here is a Province. Because loadData only appends, it must run once per
     * fragment instance, which the null check on mOffline in onCreateView ensures.
     */
    List<MultiItemEntity> provinces = new ArrayList<>();
    Unbinder unbinder;

    /**
     * Linear search that returns the first element whose cityID matches. It returns null when the
     * list is null or has no match, so a city with no download record keeps no download info.
     */
    private MKOLUpdateElement contains(List<MKOLUpdateElement> updateElements, int cityId) {
        if (updateElements != null) {
            for (MKOLUpdateElement element : updateElements) {
                if (element.cityID == cityId) return element;
            }
        }
        return null;
    }

    private void loadData() {

        // The synthetic group has id -1 and holds every top-level record whose cityType is not 1.
        // Its size is accumulated from those cities in the else branch below.
        Province municipalityProv = new Province("直辖市", -1);

        provinces.add(municipalityProv);

        List<MKOLSearchRecord> cities = mOffline.getOfflineCityList();

        // Download info is fetched once and searched per city. It may be null, which contains
        // handles.
        ArrayList<MKOLUpdateElement> updateElements = mOffline.getAllUpdateInfo();

        for (MKOLSearchRecord record : cities) {

            int cityType = record.cityType;
            int cityId = record.cityID;
            String cityName = record.cityName;

            // Records with cityType 1 carry childCities, and each child becomes a City under a new
            // Province. The province size is taken from the record itself, not summed from its
            // children.
            if (cityType == 1) {

                Province province = new Province(cityName, cityId);
                province.setSize(record.size);

                for (MKOLSearchRecord r : record.childCities) {
                    City city = new City(r.cityName, r.cityID);
                    city.setSize(r.size);
                    MKOLUpdateElement updateElement = contains(updateElements, city.getCityId());
                    if (updateElement != null) city.setmDownInfo(updateElement);
                    province.addSubItem(city);
                }
                provinces.add(province);
            } else {
                City city = new City(cityName, cityId);
                city.setSize(record.size);
                // Running total: two such cities of size 100 and 250 leave the synthetic group at
                // 350.
                municipalityProv.setSize(municipalityProv.getSize() + city.getSize());
                MKOLUpdateElement updateElement = contains(updateElements, city.getCityId());
                if (updateElement != null) city.setmDownInfo(updateElement);
                municipalityProv.addSubItem(city);
            }
        }
    }

    //更新列表中某些城市的下载状态信息
    private void updateCitiesData() {

        // If this is null, the loop below still clears every city's download info, so the list
        // then shows no downloads.
        List<MKOLUpdateElement> updateElements = mOffline.getAllUpdateInfo();

        for (MultiItemEntity provinceEntity : provinces) {

            if (provinceEntity instanceof Province) {

                Province province = (Province) provinceEntity;

                for (City city : province.getSubItems()) {

                    // Reset first so a city whose download record has disappeared shows nothing.
                    // If several elements share one cityID, the last match wins.
                    city.setmDownInfo(null);

                    if (updateElements != null) {

                        for (MKOLUpdateElement updateElement : updateElements) {
                            if (city.getCityId() == updateElement.cityID) {
                                city.setmDownInfo(updateElement);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_om_citylist, null);
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRvCities.setLayoutManager(layoutManager);

        // mOffline is null only on the first view creation of this instance. When replace
        // recreates the view after a tab switch, the fields survive, so the already loaded
        // provinces are reused without reloading.
        if (mOffline == null) {
            mOffline = ((OfflineMapActivity)getActivity()).mOffline;
            loadData();
        }

        // A new adapter is made for each view but wraps the same provinces list.
        adapter = new OfflineMapExpandableAdapter(provinces, getActivity());

        mRvCities.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called by the activity on download updates. It dereferences adapter, so it assumes
     * onCreateView has already run at least once.
     */
    public void updateview() {
        updateCitiesData();
        adapter.notifyDataSetChanged();
    }
}
