/*
 * A dialog that walks one ListView through province, city and district lists, advancing on each OK
 * press. onCreate inflates the layout, parses all regions from an XML asset with SAX, sizes the
 * window and shows provinces. Mode 0 then jumps to the cities of the province named by
 * initialName, and mode 1 to the districts of the city named by it. provinceStage and districtMode
 * record which list is shown and decide what the next OK does. The chosen province position is
 * saved in RegionRepository under PROVINCE to scroll the list next time.
 */
package com.soltavan.student.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.adapter.ProvinceAdapter;
import com.soltavan.student.model.City;
import com.soltavan.student.model.District;
import com.soltavan.student.model.Province;
import com.soltavan.student.model.RegionRepository;
import com.soltavan.student.service.ProvinceXmlHandler;
import com.soltavan.student.R;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ProvinceDialog extends Dialog implements View.OnClickListener {

  private ListView listView;
  private ProvinceAdapter provinceAdapter, cityAdapter, districtAdapter;
  private boolean provinceStage;
  private boolean districtMode;
  private RegionRepository regionRepository;
  private List<Province> provinces;
  private OnAddressSelectedListener callback;
  private Button okButton, cancelButton;
  /**
   * -1 means no preset; 0 means initialName is a province and 1 means it is a city.
   */
  private int mode = -1;
  private String initialName;
  /**
   * Empty placeholders until loadProvinceData replaces one in modes 0 and 1. onClick treats an
   * empty province name as no preset.
   */
  private Province selectedProvince = new Province();
  private City selectedCity = new City();
  private TextView titleView;

  public ProvinceDialog(Context context, OnAddressSelectedListener listener) {
    this(context, R.style.customdialog, listener);
  }

  public ProvinceDialog(Context context, int theme, OnAddressSelectedListener listener) {
    super(context, theme);
    callback = listener;
  }

  public ProvinceDialog(Context context, String initialName, int mode,
                        OnAddressSelectedListener listener) {
    this(context, R.style.customdialog, listener);
    this.initialName = initialName;
    this.mode = mode;
  }

  public void setupProvinceList() {
    titleView.setText(R.string.province);
    provinceAdapter = new ProvinceAdapter(getContext(), provinces);
    listView.setAdapter(provinceAdapter);
    // Scrolls to the province position saved by the last completed pick, or 0 if none.
    listView.setSelection(regionRepository
        .getInt("PROVINCE", 0));
    provinceStage = true;
    districtMode = false;
  }

  public void setupCityList() {
    int index = provinces.indexOf(selectedProvince);
    // An unmatched province gives -1 and falls back to the first province's cities.
    if (index < 0) {
      index = 0;
    }
    titleView.setText(R.string.city);
    cityAdapter = new ProvinceAdapter(getContext(), provinces.get(index)
        .getCities(), false);
    listView.setAdapter(cityAdapter);
    provinceStage = false;
    districtMode = false;
  }

  public void restoreSelection() {
    // Finds the province whose cities contain the preset city; if several match, the last one
    // wins.
    for (Province p : provinces) {
      if (p.getCities().contains(selectedCity)) {
        selectedProvince = p;
      }
    }
    // The city adapter is built although not shown, because onClick reads its selected position
    // later.
    cityAdapter = new ProvinceAdapter(getContext(), selectedProvince
        .getCities(), false);
    districtAdapter = new ProvinceAdapter(getContext(), selectedCity
        .getDistricts(), false, false);
    listView.setAdapter(districtAdapter);
    provinceStage = false;
    districtMode = true;

  }

  public void adjustWindowSize() {
    Window dialogWindow = getWindow();
    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // 80% of screen width, for example 1080 px gives 864.
    lp.width = (int) (0.8 * dm.widthPixels);
    dialogWindow.setAttributes(lp);
  }

  /**
   * Any failure is printed and swallowed, leaving provinces and the selections as they were.
   */
  public void loadProvinceData() {
    AssetManager assetManager = getContext().getAssets();
    try {
      InputStream inputStream = assetManager.open("province_data.xml");
      SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
      SAXParser saxParser = saxParserFactory.newSAXParser();
      ProvinceXmlHandler provinceXmlHandler = new ProvinceXmlHandler();
      saxParser.parse(inputStream, provinceXmlHandler);
      inputStream.close();
      provinces = provinceXmlHandler.getProvinces();
      if (mode == 0) {
        selectedProvince = provinceXmlHandler.getProvinceByName(initialName);
      } else if (mode == 1) {
        selectedCity = provinceXmlHandler.getCityByName(initialName);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnCancel: {
        dismiss();
        break;
      }
      case R.id.btnOk: {
        // With no preset province the user's pick in the province adapter is used; otherwise the
        // preset province's index is used, so the list pick is ignored.
        int index = selectedProvince.getName().equals("") ? provinceAdapter
            .getSelectedPosition() : provinces
            .indexOf(selectedProvince);
        String proName = provinces.get(index).getName();
        // First OK on the province list only swaps in that province's cities; districtMode stays
        // false.
        if (provinceStage) {
          titleView.setText(R.string.city);
          cityAdapter = new ProvinceAdapter(getContext(), provinces.get(index)
              .getCities(), false);
          listView.setAdapter(cityAdapter);
          provinceStage = false;
        } else {
          String cityName = provinces
              .get(index)
              .getCities()
              .get(cityAdapter.getSelectedPosition())
              .getName();
          // Saved before reporting so setupProvinceList scrolls here next time.
          regionRepository.putInt("PROVINCE", index);
          City checkedCity = provinces
              .get(index)
              .getCities()
              .get(cityAdapter.getSelectedPosition
                  ());
          // Mode 1 lists the preset city's districts, so that city is the one checked and reported.
          if (mode == 1) {
            checkedCity = selectedCity;
            cityName = selectedCity.getName();
          }
          // A city with no districts is reported once, with a null district, and closes the dialog.
          if (checkedCity.getDistricts().size() == 0) {
            callback.onAddressSelected(proName, cityName, null);
            districtMode = true;
            dismiss();
            break;
          }
          // With districts shown, a press reports the full address and closes. Otherwise it shows
          // the districts and waits for another press, so a fresh pick takes three presses.
          if (districtMode) {
            String districtName;
            if (mode == 1) {
              cityName = selectedCity.getName();
              districtName = selectedCity
                  .getDistricts()
                  .get(districtAdapter
                      .getSelectedPosition
                          ()).getName();
            } else {
              districtName = checkedCity
                  .getDistricts()
                  .get(districtAdapter
                      .getSelectedPosition()).getName();
            }
            callback.onAddressSelected(proName, cityName, districtName);

            dismiss();
          } else {
            districtAdapter = new ProvinceAdapter(getContext(), checkedCity
                .getDistricts(), false, false);
            listView.setAdapter(districtAdapter);
            districtMode = true;
          }
        }
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(getContext()).inflate(R.layout
        .province_listview, null);
    titleView = (TextView) view.findViewById(R.id.title);
    listView = (ListView) view.findViewById(R.id.provinceList);
    cancelButton = (Button) view.findViewById(R.id.btnCancel);
    okButton = (Button) view.findViewById(R.id.btnOk);
    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
    setContentView(view);
    setCancelable(true);
    regionRepository = RegionRepository.getInstance();
    // Must be initialised before setupProvinceList reads the saved position.
    regionRepository.init(getContext());
    loadProvinceData();
    adjustWindowSize();
    setupProvinceList();
    // Runs after setupProvinceList, so the province adapter exists even when a preset replaces the
    // shown list.
    if (mode ==0) {
      setupCityList();
    } else if (mode == 1) {
      restoreSelection();
    }
  }
}
