/*
 * Describes one record key as a set of public numeric fields, where the kind decides which fields
 * matter. toKey turns the fields for that kind into a '#'-separated string, and toFullKey puts the
 * enabled flag in front of it. primaryValue supplies the last segment for group kinds. equals and
 * hashCode identify a key by its kind plus three fields chosen by kind, and for group kinds these
 * include groupC rather than groupA. clone gives a separate copy, since every field is a
 * primitive.
 */
package app.keys;

public class RecordKey {

    // Type of key: 1, 3, 4 and 5 build a group key, 2 builds a sub key
    public int kind = 0;
    public boolean flagged = false;
    public int groupA = 0;
    public int groupB = 0;
    public int groupC = 0;
    public int valueD = 0;
    public long valueE = 0L;

    public int extraF = 0;
    public int extraG = 0;
    public int subH = 0;
    public int subI = 0;
    public int subJ = 0;
    public int offset = -113;
    public short tag = 0;
    public int limitO = 32767;
    public int limitP = Integer.MAX_VALUE;
    public int limitQ = Integer.MAX_VALUE;

    // Written as the leading "1#" or "0#" of the full key
    public boolean enabled = true;
    public int weight = 99;

    public long total = 0L;

    public RecordKey (int setKind, boolean setFlagged) { this.kind = setKind; this.flagged = setFlagged; }

    @Override
    protected RecordKey clone() {
        // Passes kind and flagged through the constructor and copies each other field, so later
        // changes to the copy do not reach this key.
        RecordKey cloneKey = new RecordKey(kind, flagged);
        cloneKey.groupA = groupA;
        cloneKey.groupB = groupB;
        cloneKey.groupC = groupC;
        cloneKey.valueD = valueD;
        cloneKey.valueE = valueE;
        cloneKey.extraF = extraF;
        cloneKey.extraG = extraG;
        cloneKey.subH = subH;
        cloneKey.subI = subI;
        cloneKey.subJ = subJ;
        cloneKey.offset = offset;
        cloneKey.tag = tag;
        cloneKey.limitO = limitO;
        cloneKey.limitP = limitP;
        cloneKey.limitQ = limitQ;
        cloneKey.enabled = enabled;
        cloneKey.weight = weight;
        cloneKey.total = total;
        return cloneKey;
    }

    // Create key string with limited fields only; null for an unsupported kind
    public String toKey() {
        String setKey = null;
        switch(kind) {
            case 1:
            case 3:
            case 4:
            case 5:
                // The fourth segment is always the literal 0; for example kind 5 with groupA 7,
                // groupB 8 and valueE 42 gives "5#7#8#0#42".
                setKey = kind +"#"+ groupA +"#"+ groupB +"#"+ 0 +"#"+ primaryValue();
                break;
            case 2:
                setKey = kind +"#"+ subH +"#"+ subI +"#"+ subJ;
                break;
        }
        return setKey;
    }

    public long primaryValue() {
        switch(kind) {
            // Only kind 5 reads the long valueE; every other kind, including 2 and unsupported
            // ones, returns valueD widened to long.
            case 5: return valueE;
            default: return valueD;
        }
    }

    public String toFullKey(){
        String setKey = toKey();
        // For supported kinds toKey never returns an empty string, so this test in practice only
        // catches the null from an unsupported kind.
        if (setKey != null && setKey.length() > 0) {
            // For example an enabled kind 2 key with subH 1, subI 2 and subJ 3 becomes
            // "1#2#1#2#3".
            setKey = (enabled?1:0) +"#"+ setKey;
        } else {
            // Unsupported kinds give an empty string here, not null.
            setKey = "";
        }
        return setKey;
    }

    // true if other object equal to this
    @Override
    public boolean equals(Object other) {
        if (other == null) { return false; }
        if (other instanceof RecordKey) {
            RecordKey otherKey = (RecordKey) other;
            // Switching on the other key's kind and then checking this kind means keys of
            // different kinds are never equal; flagged, enabled, weight and total are never
            // compared.
            switch (otherKey.kind) {
                case 1:
                    if (kind != 1) return false;
                    return (otherKey.groupC == this.groupC
                            && otherKey.valueD == this.valueD
                            && otherKey.groupB == this.groupB);
                case 2:
                    if (kind != 2) return false;
                    return (otherKey.subJ == this.subJ
                            && otherKey.subI == this.subI
                            && otherKey.subH == this.subH);
                case 3:
                    if (kind != 3) return false;
                    return (otherKey.groupC == this.groupC
                            && otherKey.valueD == this.valueD
                            && otherKey.groupB == this.groupB);
                case 4:
                    if (kind != 4) return false;
                    return (otherKey.groupC == this.groupC
                            && otherKey.valueD == this.valueD
                            && otherKey.groupB == this.groupB);
                case 5:
                    if (kind != 5) return false;
                    // Kind 5 compares valueE and limitQ in place of valueD and groupB, matching
                    // the fields hashCode mixes for that kind.
                    return (otherKey.groupC == this.groupC
                            && otherKey.valueE == this.valueE
                            && otherKey.limitQ == this.limitQ);
                default:
                    return false;
            }
        } else { return false; }
    }

    @Override
    public int hashCode() {
        // Each branch hashes the kind plus the same three fields that equals compares, so equal
        // keys share a hash. Because the string hashes are summed, swapped values collide: subH 1
        // with subI 2 and subH 2 with subI 1 give the same hash, while equals still tells them
        // apart.
        if (kind == 2) {
            return String.valueOf(kind).hashCode()
                    + String.valueOf(subH).hashCode()
                    + String.valueOf(subI).hashCode()
                    + String.valueOf(subJ).hashCode();
        } else if (kind == 5) {
            return String.valueOf(kind).hashCode()
                    + String.valueOf(groupC).hashCode()
                    + String.valueOf(valueE).hashCode()
                    + String.valueOf(limitQ).hashCode();
        } else {
            return String.valueOf(kind).hashCode()
                    + String.valueOf(groupC).hashCode()
                    + String.valueOf(valueD).hashCode()
                    + String.valueOf(groupB).hashCode();
        }
    }
}
