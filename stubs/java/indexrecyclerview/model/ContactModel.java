// Stand-in for the IndexRecyclerView sample module (indexrecyclerview, copied into the app and not served by
// any registry here): the contact list's data; MembersEntity is one row (a person or a group).
package indexrecyclerview.model;

public class ContactModel {

    public static class MembersEntity {
        private String userID;
        private String userName;
        private String userLogo;
        private String IMID;
        private String memberList;
        private String projectID;
        private Integer state;
        // Section letter "A".."Z", or "#".
        private String sortLetters;

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public void setUserLogo(String userLogo) {
            this.userLogo = userLogo;
        }

        public String getIMID() {
            return IMID;
        }

        public void setIMID(String IMID) {
            this.IMID = IMID;
        }

        public void setMemberList(String memberList) {
            this.memberList = memberList;
        }

        public void setProjectID(String projectID) {
            this.projectID = projectID;
        }

        public int getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }
}
