/*
 * Gson mapping of a province's city list, read from data.zone. Each ZoneEntity pairs an id with
 * its name.
 */
package com.sybevio.sshmt.newadded.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * Cities of one province ("country" call, data.zone).
 */
public class AddressCityItem {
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
            private List<ZoneEntity> zone;

            public List<ZoneEntity> getZone() {
                return zone;
            }

            /**
             * Returned to the caller as the "city" extra.
             */
            public static class ZoneEntity implements Serializable {
                /**
                 * Text in the JSON and kept as text here; the field name matches the key Gson
                 * reads.
                 */
                private String zone_id;
                private String name;

                public String getZone_id() {
                    return zone_id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
