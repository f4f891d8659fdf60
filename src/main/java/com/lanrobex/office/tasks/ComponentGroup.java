package com.lanrobex.office.tasks;

import java.util.ArrayList;

/**
 * A component that contains other components and forwards its calls to
 * them.
 * 
 * @see Component
 */
public final class ComponentGroup extends Component {
	/**
	 * The list of inner components.
	 */
	public ArrayList<Component> components = new ArrayList<Component>();

	/**
	 * Returns the last added component of a given type, or null if there
	 * was none.
	 */
	@SuppressWarnings("unchecked")
	public final <T extends Component> T getComponent(Class<T> type) {
		// Scans from the end so the most recently added match wins.
		for (int i = components.size() - 1; i >= 0; --i) {
			Component elem = components.get(i);
			if (type.isInstance(elem)) {
				return (T) elem;
			}
		}
		return null;
	}

	/**
	 * Destroys children from last to first, then empties the list, so a second call does nothing.
	 */
	@Override
	public final void destroy() {
		for (int i = components.size() - 1; i >= 0; --i) {
			components.get(i).destroy();
		}
		components.clear();
	}

	/**
	 * Resumes from first to last; pause runs in the reverse order.
	 */
	@Override
	public final void resume() {
		for (int i = 0; i < components.size(); ++i) {
			Component component = components.get(i);
			component.resume();
		}
	}

	@Override
	public final void pause() {
		for (int i = components.size() - 1; i >= 0; --i) {
			Component component = components.get(i);
			component.pause();
		}
	}
}
