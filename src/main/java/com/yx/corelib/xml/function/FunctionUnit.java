/*
 * Data bean for one function read from XML: id, localized caption, steps keyed by position and an
 * optional EcuActivate. FunctionXmlParser.readFunction fills every field from a function element.
 * The result is either registered in ConfigLoader or placed in a VciConfig function map by id.
 */
package com.yx.corelib.xml.function;

import java.io.Serializable;
import java.util.Map;

/** One diagnosis function: its id, caption, numbered steps and, for activation, its ECU settings. */
public class FunctionUnit implements Serializable {
    private String strId;
    private String caption;
    /**
     * As filled by readFunction, keys run 0, 1, 2 in the order step elements appear, and the
     * TreeMap used there iterates in that order.
     */
    private Map<Integer, FunctionStep> mapSteps;
    /**
     * Stays null unless the function element has an ecuActivate child. With several, readFunction
     * sets each in turn, so the last one remains.
     */
    private EcuActivate ecuActivate;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Map<Integer, FunctionStep> getMapSteps() {
        return mapSteps;
    }

    public void setMapSteps(Map<Integer, FunctionStep> mapSteps) {
        this.mapSteps = mapSteps;
    }

    public EcuActivate getEcuActivate() {
        return ecuActivate;
    }

    public void setEcuActivate(EcuActivate ecuActivate) {
        this.ecuActivate = ecuActivate;
    }

    /** How an activation reaches the ECU: protocol library folder, quit and idle functions, note. */
    public static class EcuActivate implements Serializable {
        private String filePath;
        private String quitFunction;
        private String idleFunction;
        private String strNode;
        /**
         * Read from the single attribute with Boolean.parseBoolean, so an absent attribute or any
         * text other than true (ignoring case) gives false.
         */
        private boolean singeActivate;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getQuitFunction() {
            return quitFunction;
        }

        public void setQuitFunction(String quitFunction) {
            this.quitFunction = quitFunction;
        }

        public String getIdleFunction() {
            return idleFunction;
        }

        public void setIdleFunction(String idleFunction) {
            this.idleFunction = idleFunction;
        }

        public String getStrNode() {
            return strNode;
        }

        public void setStrNode(String strNode) {
            this.strNode = strNode;
        }

        public boolean isSingeActivate() {
            return singeActivate;
        }

        public void setSingeActivate(boolean singeActivate) {
            this.singeActivate = singeActivate;
        }
    }
}
