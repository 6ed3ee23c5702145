/*
 * Lists phone contacts grouped under letter sections and lets the user tick them for adding. The
 * constructor derives a section key from each contact's sort key, records the first list position
 * with that key, and keeps the keys sorted. The SectionIndexer methods translate between alphabet
 * index entries, those keys and positions. getView shows a section header on the first row of each
 * run of equal keys and drives selection through checkboxes. Picks are reported to a
 * ContactSelectListener, while isSelected reads the shared selected list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PhoneContactsDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.StringCallback;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class PhoneContactsAdapter extends BaseAdapter implements SectionIndexer {
	private Activity activity;
	private List<PhoneContactsDef> contacts;
	private List<PhoneContactsDef> selectedContacts;
	private LayoutInflater inflater;
	/**
	 * Alphabet entries from the alpha_index resource. getPositionForSection indexes this array
	 * with the section index it receives.
	 */
	private String[] alphaIndex;
	/**
	 * Maps each section key to the position of the first contact with that key. It matches the
	 * header rows only when contacts are grouped by key.
	 */
	private HashMap<String, Integer> sectionPositions;
    /**
     * The sorted keys of sectionPositions. "#" sorts before the letters because its character code
     * is lower.
     */
    private String[] sectionKeys;
    private StringCallback sectionListener;
    private ContactSelectListener selectListener = null;
    private boolean multiSelect = false;


    public void setSectionListener(StringCallback callback) {
        this.sectionListener = callback;
    }

    /**
     * Stores the given list itself, not a copy. The click handler clears it directly, and
     * isSelected reads it.
     */
    public void setSelectedContacts(List<PhoneContactsDef> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public PhoneContactsAdapter(Activity ctx, List<PhoneContactsDef> contacts, List<PhoneContactsDef> selectedContacts, ContactSelectListener selectListener) {
        this.activity = ctx;
        inflater = activity.getLayoutInflater();
        this.contacts = contacts;

        alphaIndex = ctx.getResources().getStringArray(R.array.alpha_index);
        sectionPositions = new HashMap<String, Integer>();

        this.selectListener = selectListener;

        this.selectedContacts = selectedContacts;

        // first position of each section key
        for (int i = 0; i < contacts.size(); i++) {
            // For example, the sort keys "amy", "Adam", "bob" and "3com" give A→0, B→2 and #→3,
            // and sectionKeys becomes ["#", "A", "B"].
            String sortKey = contacts.get(i).getSortKey();
            String sectionKey = toSectionKey(sortKey);
            if (!sectionPositions.containsKey(sectionKey)) {
                sectionPositions.put(sectionKey, i);
            }
        }

        Set<String> sections = sectionPositions.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sections);
        Collections.sort(sectionList);

        sectionKeys = new String[sectionList.size()];

        sectionKeys = sectionList.toArray(sectionKeys);
	}

	/**
	 * Returns the first non-blank character upper-cased if it is an ASCII letter, otherwise "#".
	 * Null and blank keys, and keys starting with a digit, punctuation or a non-ASCII letter, all
	 * give "#"; for example, " bob" gives "B".
	 */
	private String toSectionKey(String sortKey) {
		if (sortKey == null) {
			return "#";
		}

		String retSectionKey = null;
		if (sortKey.trim().length() == 0) {
			retSectionKey = "#";
		} else {
			String firstChar = sortKey.trim().substring(0, 1);
			firstChar = "" + firstChar.charAt(0);
			String patternString = "^[A-Za-z]+";
			Pattern pattern = Pattern.compile(patternString);

			Matcher matcher = pattern.matcher(firstChar);

			if (matcher.matches()) {
				retSectionKey = firstChar.toUpperCase();
			} else {
				retSectionKey = "#";
			}
		}
		return retSectionKey;
	}

    /**
     * Returns false for a null or empty list. Otherwise membership follows PhoneContactsDef's
     * equals through List.contains.
     */
    public boolean isSelected(PhoneContactsDef contact) {
        if (selectedContacts != null && selectedContacts.size() > 0) {
            return selectedContacts.contains(contact);
        } else {
            return false;
        }
    }

	@Override
	public int getCount() {

        if (contacts != null) {
            return contacts.size();
        } else {
            return 0;
        }
	}

	@Override
	public Object getItem(int location) {
		// A negative location, or a null or empty list, yields a blank PhoneContactsDef instead of
		// throwing. getView relies on this when it asks for position - 1 at row 0.
		if (contacts != null && contacts.size() > 0 && location >= 0) {
            return contacts.get(location);
        } else {
            return new PhoneContactsDef();
        }
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Looks up the alphabet entry, finds its index in sectionKeys and returns that section's
		// first position, or -1 when no contact falls under it. For example, if the entry is "B"
		// and sectionKeys is ["#", "A", "B"], the result is the stored first position of "B".
		String alpha = alphaIndex[sectionIndex];
		int sectionPos = -1;
        Timber.i("getPositionForSection >>> sectionPos = %s", sectionPos);
		for (int i = 0; i < sectionKeys.length; i++) {
			if (sectionKeys[i].equals(alpha)) {
				sectionPos = i;
			}
		}
        Timber.i("getPositionForSection >>> sectionPos = %s", sectionPos);
		if (sectionPos == -1) return -1;
		if (sectionPos >= sectionKeys.length) {
			sectionPos = sectionKeys.length - 1;
		}
		alpha = sectionKeys[sectionPos];
        Timber.i("getPositionForSection >>> alpha = %s", alpha);

		return sectionPositions.get(alpha);
	}

	@Override
	public int getSectionForPosition(int location) {
		// Returns the index in sectionKeys of the contact's section, falling back to 0 when the
		// key is not found.
		String sectionKey = toSectionKey(((PhoneContactsDef)getItem(location)).getSortKey());
		for (int i = 0; i < sectionKeys.length; i++) {
			if (sectionKeys[i].equals(sectionKey)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder vh;
        View view = convertView;
		// A new row inflates list_item_add_friend_from_contact and keeps its views in a holder
		// stored as the view's tag.
		if (convertView == null) {
            vh = new ContactViewHolder();
			view = inflater.inflate(R.layout.list_item_add_friend_from_contact, null);
            vh.indexText = (TextView) view.findViewById(R.id.contacts_index_char);
            vh.nameText = (TextView) view.findViewById(R.id.contacts_name);
            vh.numberText = (TextView) view.findViewById(R.id.contacts_num);
            vh.addedText = (TextView) view.findViewById(R.id.contacts_added_tv);
            vh.checkBox = (PrintCheck) view.findViewById(R.id.contacts_add_cb);

			view.setTag(vh);
		} else {
            vh = (ContactViewHolder) convertView.getTag();
        }
        final PhoneContactsDef contact = (PhoneContactsDef) getItem(position);

        vh.nameText.setText(contact.getPersonName());
        vh.numberText.setText(contact.getPhoneNum());

        // Contacts that are already added show the added label instead of a checkbox.
        if (contact.isHasAdd()) {
            vh.addedText.setVisibility(View.VISIBLE);
            vh.checkBox.setVisibility(View.GONE);
        } else {
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.addedText.setVisibility(View.GONE);
        }


        String daozhengSortKey = contact.getSortKey();
        String sectionKey = toSectionKey(daozhengSortKey);
        PhoneContactsDef prevContact = (PhoneContactsDef) getItem(position - 1);
        // A single space never equals a section key, so row 0 always shows its header.
        String prevSortKey = " ";
        if (position - 1 >= 0) {
            prevSortKey = prevContact.getSortKey();
            prevSortKey = toSectionKey(prevSortKey);
        }

        // show the index letter on the first item of each section
        if (!prevSortKey.equals(sectionKey)) {
            vh.indexText.setVisibility(View.VISIBLE);
            vh.indexText.setText(sectionKey);
            // Called each time a header row is bound, including on rescrolling. No null check is
            // made, so the listener must be set before the list draws.
            sectionListener.onResult(sectionKey);
        } else {
            vh.indexText.setVisibility(View.GONE);
        }

        // Refreshed from selectedContacts on every bind so a recycled row does not keep another
        // contact's tick.
        vh.checkBox.setChecked(isSelected(contact));

        vh.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrintCheck cb = (PrintCheck) view;
                if (cb != null) {
                    // The branch uses the state before the tap: an unselected contact is being
                    // ticked, and a selected one is being unticked.
                    if (!isSelected(contact)) {


                        // With multiSelect true, the shared list is emptied before the listener
                        // hears of the new contact. With it false, a pick when 20 are already held
                        // is refused with a toast, and the box is unticked again.
                        if (multiSelect) {

                            selectedContacts.clear();
                            if (selectListener != null) {
                                selectListener.onContactSelected(contact);
                            }
                        } else {
                            if (selectedContacts.size() >= 20) {
                                ToastUtils.showText(activity, "单次添加不超过20人");
                                cb.setChecked(false);
                                return;
                            } else {
                                if (selectListener != null) {
                                    selectListener.onContactSelected(contact);
                                }
                            }
                        }

                    } else {
                        if (selectListener != null) {
                            selectListener.onContactDeselected(contact);
                        }
                    }
                    // Rebinds every row so each checkbox is read again from selectedContacts. The
                    // refused-pick path returns before reaching this.
                    notifyDataSetChanged();
                }
            }
        });

		return view;
	}


    class ContactViewHolder {
        TextView indexText;
        TextView nameText;
        TextView numberText;
        TextView addedText;
        PrintCheck checkBox;
    }

    /**
     * Receives ticks and unticks. The adapter never adds to selectedContacts itself, so isSelected
     * reflects a tick only after the receiver or caller updates that list.
     */
    public interface ContactSelectListener {
        void onContactSelected(PhoneContactsDef contact);
        void onContactDeselected(PhoneContactsDef contact);
    }

}
