/*
 * Runnable that hands a UserAccount to ActXHJ.shareWith when the Contact's context is an ActXHJ;
 * any other context makes it do nothing.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.UserAccount;

class ContactCallbackTask implements Runnable {
	final Contact contact;
	private final UserAccount item;
	
	ContactCallbackTask(Contact contact,UserAccount item) {
		this.contact = contact;
		this.item = item;
	}

	@Override
	public void run() {
    	Class<?> cls = contact.mContext.getClass();
		// equals on the Class object matches ActXHJ itself only, not its subclasses.
		if(cls.equals(ActXHJ.class)){((ActXHJ) contact.mContext).shareWith(item);}
	}
}
