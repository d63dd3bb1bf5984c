/*
 * Carries a reason, an error code and a nested DictionaryResult, and moves them across Android's
 * Parcel as a Parcelable. writeToParcel writes the two top-level strings, then the seven result
 * strings, then the two lists. CREATOR reads them back in exactly that order, so adding or moving
 * a field needs the same change on both sides.
 */
package com.qualerix.hrm.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Dictionary implements Parcelable {
	public String reason;
	public String error_code;
	public DictionaryResult result;

	/**
	 * A plain holder with public fields and no Parcelable code of its own; Dictionary writes and
	 * reads its fields inline.
	 */
	public static class DictionaryResult {
		public String id;
		public String zi;
		public String py;
		public String wubi;
		public String pinyin;
		public String bushou;
		public String bihua;
		public ArrayList<String> jijie;
		public ArrayList<String> xiangjie;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(reason);
		parcel.writeString(error_code);
		// Reads the fields of result directly, so result must be set before the object is
		// parceled.
		parcel.writeString(result.id);
		parcel.writeString(result.zi);
		parcel.writeString(result.py);
		parcel.writeString(result.wubi);
		parcel.writeString(result.pinyin);
		parcel.writeString(result.bushou);
		parcel.writeString(result.bihua);
		parcel.writeList(result.jijie);
		parcel.writeList(result.xiangjie);

	}

	public static final Parcelable.Creator<Dictionary> CREATOR = new Creator<Dictionary>() {
		@Override
		public Dictionary createFromParcel(Parcel source) {
			Dictionary d = new Dictionary();
			d.reason = source.readString();
			d.error_code = source.readString();
			// A fresh DictionaryResult is always built on read, so a restored Dictionary never has
			// a null result.
			DictionaryResult r = new DictionaryResult();
			r.id = source.readString();
			r.zi = source.readString();
			r.py = source.readString();
			r.wubi = source.readString();
			r.pinyin = source.readString();
			r.bushou = source.readString();
			r.bihua = source.readString();
			// The list entries are strings, so the String class loader is enough to resolve them.
			r.jijie = source.readArrayList(String.class.getClassLoader());
			r.xiangjie = source.readArrayList(String.class.getClassLoader());
			d.result = r;
			return d;
		}

		@Override
		public Dictionary[] newArray(int size) {
			return new Dictionary[size];
		}
	};
}
