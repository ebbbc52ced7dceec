/*
 * Gson mapping of the province list found under data.country. The outer wrapper types are not
 * Serializable. Only CountryEntity can be put into an Intent as an extra.
 */
package com.sybevio.sshmt.newadded.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * Provinces the shop delivers to (data.country).
 */
public class AddressProvinceDataItem {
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
            private List<CountryEntity> country;

            public List<CountryEntity> getCountry() {
                return country;
            }

            /**
             * Returned to the caller as the "province" extra.
             */
            public static class CountryEntity implements Serializable {
                /**
                 * The key name must match the JSON exactly, because Gson maps fields by name.
                 */
                private String country_id;
                private String name;

                public String getCountry_id() {
                    return country_id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
