/*
 * Gson mapping of a city's area list. Only CityEntity is Serializable, so only single entries, not
 * the whole reply, can be passed on as extras.
 */
package com.sybevio.sshmt.newadded.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * Areas of one city ("zone" call, data.city).
 */
public class AddressAreaItem {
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
            private List<CityEntity> city;

            public List<CityEntity> getCity() {
                return city;
            }

            /**
             * Returned to the caller as the "area" extra.
             */
            public static class CityEntity implements Serializable {
                /**
                 * The only field of an area: unlike the province and city entries, it carries no
                 * id.
                 */
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
