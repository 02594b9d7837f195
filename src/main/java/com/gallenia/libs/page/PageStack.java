/*
 * Keeps a module's pages in a list, last entry on top, and swaps the top page's view into the
 * container. Pages are resumed or paused only while the resumed flag, which follows the module, is
 * set. open builds the new page, pauses and hides the page below, destroys the pages the navigator
 * closes, then shows and resumes the new page; closing the top page does the reverse, or finishes
 * the module when none is left.
 */
package com.gallenia.libs.page;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gallenia.libs.module.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages a Module shows in one container, last opened on top. Only the top page's view is in
 * the container. Closing the last page finishes the module.
 */
public class PageStack {

	private final Module module;
	private final ViewGroup container;
	private final List<BaseFragment2> pages = new ArrayList<BaseFragment2>();
	private boolean resumed = false;

	public PageStack(Module module, ViewGroup container) {
		this.module = module;
		this.container = container;
	}

	/** builds the navigator's page and puts it on top */
	public void open(PageNavigator navigator) {
		// The nearest copy of the class from the top is brought up by closing each page above it;
		// no new page is built and the navigator's arguments go unused.
		if (navigator.singleInstance) {
			for (int i = pages.size() - 1; i >= 0; i--) {
				if (pages.get(i).getClass() == navigator.pageClass) {
					while (top() != pages.get(i)) {
						close(top());
					}
					return;
				}
			}
		}
		BaseFragment2 page;
		try {
			page = (BaseFragment2) navigator.pageClass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create page " + navigator.pageClass, e);
		}
		// Collects the pages to remove after the new page is built: all of them for LAUNCH_CLEAR,
		// otherwise the page below when addToBackStack is false and the source when
		// FLAG_CLOSE_SOURCE is set.
		List<BaseFragment2> closed = new ArrayList<BaseFragment2>();
		BaseFragment2 below = top();
		if (navigator.launchMode == PageNavigator.LAUNCH_CLEAR) {
			closed.addAll(pages);
		} else {
			if (!navigator.addToBackStack && below != null) {
				closed.add(below);
			}
			if ((navigator.flags & PageNavigator.FLAG_CLOSE_SOURCE) != 0 && navigator.source != null) {
				closed.add(navigator.source);
			}
		}
		page.stack = this;
		page.navigator = navigator;
		page.createView(module, module.getLayoutInflater(), container, navigator.arguments);

		if (below != null) {
			if (resumed) {
				below.performPause();
			}
			hide(below.rootView, page.getExitAnim());
		}
		for (BaseFragment2 p : closed) {
			// A page listed twice, e.g. a source that is also the page below, or one no longer
			// held, fails remove, so it gets onDestroy at most once.
			if (pages.remove(p)) {
				p.onDestroy();
			}
		}
		pages.add(page);
		show(page.rootView, page.getEnterAnim());
		if (resumed) {
			page.performResume();
		}
	}

	/** closes the page; the page below it, if any, comes on top */
	public void close(BaseFragment2 page) {
		int index = pages.indexOf(page);
		if (index < 0) {
			return;
		}
		// A page below the top is neither resumed nor in the container, so it is only removed and
		// destroyed.
		boolean wasTop = index == pages.size() - 1;
		if (wasTop && resumed) {
			page.performPause();
		}
		pages.remove(index);
		page.onDestroy();
		if (!wasTop) {
			return;
		}
		hide(page.rootView, page.getPopExitAnim());
		BaseFragment2 next = top();
		if (next == null) {
			module.finish();
			return;
		}
		show(next.rootView, page.getPopEnterAnim());
		if (resumed) {
			next.performResume();
		}
	}

	boolean contains(BaseFragment2 page) {
		return pages.contains(page);
	}

	/** the back key: closes the top page; false when there is none */
	public boolean back() {
		BaseFragment2 page = top();
		if (page == null) {
			return false;
		}
		close(page);
		return true;
	}

	public void resume() {
		resumed = true;
		if (top() != null) {
			top().performResume();
		}
	}

	public void pause() {
		// Checked so that a pause with no earlier resume does not call performPause.
		if (resumed && top() != null) {
			top().performPause();
		}
		resumed = false;
	}

	/** the module is destroyed: every page gets onDestroy */
	public void destroy() {
		for (int i = pages.size() - 1; i >= 0; i--) {
			pages.remove(i).onDestroy();
		}
	}

	private BaseFragment2 top() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	private void show(View view, int anim) {
		if (view == null) {
			return;
		}
		// A view whose hide animation still runs keeps this container as its parent; ending the
		// transition detaches it so addView can take it again.
		if (view.getParent() == container) {
			view.clearAnimation();
			container.endViewTransition(view);
		}
		container.addView(view);
		if (anim != 0) {
			view.startAnimation(AnimationUtils.loadAnimation(module, anim));
		}
	}

	/** removes the view; with an animation the view stays drawn until the animation ends */
	private void hide(final View view, int anim) {
		if (view == null) {
			return;
		}
		if (anim == 0) {
			container.removeView(view);
			return;
		}
		// startViewTransition keeps the removed view drawn during its exit animation;
		// endViewTransition is posted so it runs after the animation callback returns.
		container.startViewTransition(view);
		container.removeView(view);
		Animation animation = AnimationUtils.loadAnimation(module, anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				container.post(new Runnable() {
					@Override
					public void run() {
						container.endViewTransition(view);
					}
				});
			}
		});
		view.startAnimation(animation);
	}
}
