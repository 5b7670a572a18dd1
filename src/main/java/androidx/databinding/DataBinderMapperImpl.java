/*
 * Picks the binding class for one inflated root view by checking two things together: the layout
 * id the caller says it inflated, and the tag on that root. Each binding built here gets the given
 * component and the root view.
 */
package androidx.databinding;

import android.view.View;

import com.pelnotia.idrive.android.app.R;
import com.pelnotia.idrive.android.app.databinding.ActivityMainBindingImpl;
import com.pelnotia.idrive.android.app.databinding.ActivitySplashBindingImpl;
import com.pelnotia.idrive.android.app.databinding.FragmentConnectToVehicleBindingImpl;
import com.pelnotia.idrive.android.app.databinding.FragmentHomeBindingImpl;

/**
 * The app's binder mapper, which the data-binding compiler writes in a normal build: DataBindingUtil
 * asks it for the binding of each of the four layouts, known by the root's layout tag.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is read once and compared with equals on the literal. A root with no tag
        // therefore falls through every branch instead of throwing.
        Object tag = view.getTag();
        // Both tests must hold. A root inflated from activity_main but tagged as another layout
        // matches no branch, and the method ends with null.
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_splash && "layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_connect_to_vehicle && "layout/fragment_connect_to_vehicle_0".equals(tag)) {
            return new FragmentConnectToVehicleBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_home && "layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
