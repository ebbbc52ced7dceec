package com.sybevio.sshmt.newadded.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's shop addresses ("getlist" call on api/address).
 */
public class AddressListItem {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public static class BodyEntity {
        private DataEntity data;

        public DataEntity getData() {
            return data;
        }

        public static class DataEntity {
            private List<AddressEntity> address;

            public List<AddressEntity> getAddress() {
                return address;
            }

            /**
             * One address; it travels between the address screens as a Serializable extra.
             * address_id is a number here (text in OrderItem). The answer key is spelled
             * is_defualt, while requests send is_default.
             */
            public static class AddressEntity implements Serializable {
                private int address_id;
                private String firstname;
                private String phone;
                private String station;
                private boolean is_defualt;

                public int getAddress_id() {
                    return address_id;
                }

                public String getFirstname() {
                    return firstname;
                }

                public String getPhone() {
                    return phone;
                }

                public String getStation() {
                    return station;
                }

                public boolean isIs_defualt() {
                    return is_defualt;
                }
            }
        }
    }
}
