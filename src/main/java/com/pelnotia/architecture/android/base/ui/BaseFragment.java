/*
 * Base for fragments that inflate a data-binding layout, get their view model and carry out
 * navigation requests from it. onCreateView reads the layout id from the subclass's ResId
 * annotation and inflates the binding. onViewCreated then reads VmClass, builds the view model
 * with the injected factory, stores it in the layout variable named by bindingId and observes its
 * navEvent. Each event reaches onNavigateTo, which picks one of three paths: pop back, typed
 * directions, or a raw action id. So vmFactory must be injected, and onCreateView must have run,
 * before onViewCreated.
 */
package com.pelnotia.architecture.android.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import dagger.android.support.DaggerFragment;

import java.util.Objects;

import javax.inject.Inject;

import lombok.val;

public abstract class BaseFragment<V extends ViewDataBinding, T extends BaseVM> extends DaggerFragment {

    protected V binding;
    protected T vm;
    @Inject
    ViewModelProvider.Factory vmFactory;
    @Nullable
    private Toast toast;
    protected NavController navController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getAnnotation here reads the runtime class, and ResId is not marked inherited, so the
        // annotation must sit on the concrete subclass; if it is missing, requireNonNull throws
        // NullPointerException.
        val resId = Objects.requireNonNull(this.getClass().getAnnotation(ResId.class)).resId();
        binding = DataBindingUtil.inflate(getLayoutInflater(), resId, container, false);
        // With the view's lifecycle as owner, LiveData used in the layout updates only while this
        // view exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        val vmClass = Objects.requireNonNull(this.getClass().getAnnotation(VmClass.class));
        // The cast is unchecked: if classValue names a view model that is not a T, the error
        // appears later, as a ClassCastException where vm is used as T. The model is scoped to
        // this fragment, so it is reused across view re-creation.
        vm = (T) ViewModelProviders.of(this, vmFactory).get(vmClass.classValue());
        binding.setVariable(vmClass.bindingId(), vm);
        navController = NavHostFragment.findNavController(this);
        // Observing with the view's lifecycle removes the observer when the view is destroyed, so
        // a re-created view subscribes only once.
        vm.getNavEvent().observe(getViewLifecycleOwner(), this::onNavigateTo);
    }

    protected void onNavigateTo(@Nullable NavigationModel navigationEvent) {
        if (navigationEvent == null) return;
        if (navigationEvent.isPopBack()) {
            // popBack is checked first, so a model with popBack set ignores any direction or
            // action id it also carries.
            navController.navigateUp();
        } else if (navigationEvent.getDirection() != null) {
            val currentDestination = navController.getCurrentDestination();
            //check on current destination for action
            if (currentDestination != null
                    && currentDestination.getAction(navigationEvent.getDirection().getActionId()) != null) {
                navController.navigate(navigationEvent.getDirection(), new NavOptions.Builder()
                        .setLaunchSingleTop(true).build());
            }
        } else {
            val currentDestination = navController.getCurrentDestination();
            //check on current navigating destination
            if (currentDestination != null && currentDestination.getId() != navigationEvent.getActionId()) {
                navController.navigate(navigationEvent.getActionId(), navigationEvent.getBundle(), navigationEvent.getNavOptions());
            }
        }
    }

    protected void showToast(@Nullable String message) {
        // Null or empty messages are ignored, because TextUtils.isEmpty is true for both.
        if (TextUtils.isEmpty(message)) return;
        // The reference is kept so onDestroyView can cancel it; a new call replaces the reference,
        // so only the latest toast stays reachable.
        toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        // The toast is placed at the bottom, offset 300 pixels upward.
        toast.setGravity(Gravity.BOTTOM, 0, 300);
        toast.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (toast == null) return;
        toast.cancel();
    }
}
