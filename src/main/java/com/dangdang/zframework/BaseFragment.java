/*
 * Base fragment that routes requests and loading overlays through its host BaseActivity and cleans
 * them up on destroy. Requests are tagged with the fragment's class name, so onDestroy cancels
 * only this fragment's requests. Each group it shows loading on is remembered and hidden again in
 * onDestroy before onReleaseResources runs. Custom transition animations report their end through
 * FragmentAnimationListener, which calls onAnimationFinished.
 */
package com.dangdang.zframework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.Request;

import java.lang.reflect.Field;
import java.util.HashSet;

public abstract class BaseFragment extends Fragment
{
	/**
	 * Groups this fragment put an overlay on; the overlays themselves live in the activity's map.
	 */
	private HashSet<ViewGroup> loadingGroups=new HashSet<ViewGroup>();
	
	
	public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	public abstract void onAnimationFinished();
	public abstract void onReleaseResources();
	
	private Animation.AnimationListener animationListener =  new FragmentAnimationListener(this);
	
	 public final void removeFragment(Fragment fragment)
		{
	    	FragmentTransaction transaction=this.getChildFragmentManager().beginTransaction();
	        transaction.remove(fragment);
	        transaction.commitAllowingStateLoss();
	    }
	 
	 /**
	  * 替换子Fragment
	  */
	 public final void replaceFragment(Fragment fragment, int containerId)
	 {
	     FragmentTransaction transaction=this.getChildFragmentManager().beginTransaction();
	     transaction.replace(containerId, fragment);
	     transaction.commitAllowingStateLoss();
	 }
    
	 public final void sendRequest(Request<?> req)
	 {
		 // A host that is not a BaseActivity, or no host at all, is logged here rather than
		 // thrown.
		 try {
			 ((BaseActivity)getActivity()).sendRequest(req, this.getClass().getName());
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	 }
	 
	 public final void hideLoading(ViewGroup group)
	 {
		 try {
			 ((BaseActivity) getActivity()).hideLoading(group);
			 // Removed only when the activity call returns normally; an exception is swallowed
			 // silently and leaves the group listed.
			 loadingGroups.remove(group);
		} catch (Exception e) {
		}
	 }
    
    public void showLoading(ViewGroup group, int type) {
       	try {
			((BaseActivity)getActivity()).showLoading(group, type);
			loadingGroups.add(group);
		} catch (Exception e) {
			Logger.warn(e.toString());
		}
    }
    
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnimation)
    {
        Animation animation=null;
		// A non-zero nextAnimation is an animation resource id; only those animations get the
		// listener, so onAnimationFinished is never called for transitions without one.
		if (nextAnimation != 0) {
			animation = AnimationUtils.loadAnimation(getActivity(),
					nextAnimation);
			animation.setAnimationListener(animationListener);
		} else {
			animation = super.onCreateAnimation(transit, enter, nextAnimation);
		}
		return animation;
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	try {
    		// Clears the support Fragment's private child manager field by reflection; if that
    		// field name is absent, onDetach throws a RuntimeException.
    		Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");   
			childFragmentManager.setAccessible(true);   
			childFragmentManager.set(this, null); 
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}   
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            // Cancelling is wrapped on its own so a failure there still lets the overlays be
            // hidden.
            try {
				((BaseActivity)getActivity()).cancelRequests(this.getClass().getName());
			} catch (Exception e) {
				Logger.error(e.toString());
			}
        	// iterate over a copy, hideLoading removes from loadingGroups
        	for (ViewGroup viewGroup : new HashSet<ViewGroup>(loadingGroups)) {
        		hideLoading(viewGroup);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Runs outside the try blocks, so an exception from it propagates out of onDestroy.
        onReleaseResources();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }

    @Override
    public void onResume()
    {
    	super.onResume();
    }
    
}
