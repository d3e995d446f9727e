// Stand-in for the Localytics SDK's customer record (see Localytics.java).
package com.localytics.androidx;

public final class Customer {
    public static class Builder {
        /**
         * The id is dropped, while Localytics keeps it on the customer.
         */
        public Builder setCustomerId(String customerId) {
            return this;
        }

        public Customer build() {
            return new Customer();
        }
    }
}
