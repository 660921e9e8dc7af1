/*
 * A final ArrayList of Testimonial whose lookup and removal methods are narrowed to the element
 * type. Each Object overload checks instanceof and forwards to a typed overload, which calls the
 * ArrayList implementation.
 */
package com.galridex.reader.entities;

import com.galridex.reader.models.Testimonial;

import java.util.ArrayList;

public final class Testimonials extends ArrayList<Testimonial> {

	public boolean contains(Testimonial element) {
		return super.contains(element);
	}

	@Override
	public final boolean contains(Object element) {
		// A null or non-Testimonial argument returns false without searching, so a null stored in
		// the list is never reported as contained.
		return element instanceof Testimonial ? contains((Testimonial) element)
				: false;
	}

	public int getSize() {
		return super.size();
	}

	public int indexOf(Testimonial element) {
		return super.indexOf(element);
	}

	@Override
	public final int indexOf(Object element) {
		return element instanceof Testimonial ? indexOf((Testimonial) element)
				: -1;
	}

	public int lastIndexOf(Testimonial element) {
		return super.lastIndexOf(element);
	}

	@Override
	public final int lastIndexOf(Object element) {
		return element instanceof Testimonial ? lastIndexOf((Testimonial) element)
				: -1;
	}

	/**
	 * Goes through removeAt, which calls super.remove(int), so an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public final Testimonial remove(int index) {
		return removeAt(index);
	}

	public boolean remove(Testimonial element) {
		return super.remove(element);
	}

	@Override
	public final boolean remove(Object element) {
		return element instanceof Testimonial ? remove((Testimonial) element)
				: false;
	}

	public Testimonial removeAt(int index) {
		return super.remove(index);
	}

	@Override
	public final int size() {
		// getSize calls super.size(), so this override does not recurse.
		return getSize();
	}

}
