// Stand-in for the IndexRecyclerView sample module (indexrecyclerview, copied into the app and not served by
// any registry here): orders rows by their section letter, with "#" last.
package indexrecyclerview.pinyin;

import indexrecyclerview.model.ContactModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactModel.MembersEntity> {

    @Override
    public int compare(ContactModel.MembersEntity o1, ContactModel.MembersEntity o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            return Boolean.compare(other1, other2);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
