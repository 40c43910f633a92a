/*
 * Drives the shape-layer JSON parsers through Moshi's JsonReader. A group parser keeps only the
 * item types it can parse, and an ellipse parser takes its direction from the caller unless a key
 * gives one. A keyframe list parser handles animated, static and expression values. A transform
 * parser drops identity values and warns on 3D rotation, and a shape-path parser reads outlines.
 * Points are scaled by the screen density factor and warnings collect in ParseContext. Where a
 * test calls beginObject itself, the parser reads the object's fields, skipping unknown keys, and
 * leaves endObject to the caller.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ShapeParsersTest {
    /**
     * JUnit builds a new instance per test, so each test's warnings list starts empty. The
     * single-warning assertions rely on that.
     */
    private final ParseContext context = new ParseContext();
    /**
     * Density factor the parsers apply to point values. Expected coordinates are multiplied by it.
     */
    private final float dp = ScreenUtils.dpScale();

    private static JsonReader reader(String json) {
        // Lets the JSON be written with single quotes, each replaced by a double quote before
        // reading.
        return JsonReader.of(new Buffer().writeUtf8(json.replace('\'', '"')));
    }

    @Test
    public void groupKeepsNameHiddenFlagAndTheItemsItCanParse() throws IOException {
        // Holds four items: ellipse, fill, path and transform. The fill is dropped, leaving three
        // in their original order. The trailing unknown key is skipped.
        JsonReader r = reader("{'ty':'gr','nm':'G','hd':true,'it':["
                + "{'ty':'el','d':3,'p':{'k':[10,20]},'s':{'k':[30,30]}},{'ty':'fl','c':{'k':[1,0,0]}},"
                + "{'ty':'sh','ind':2,'ks':{'k':{'c':true,'v':[[0,0],[1,1]]}}},"
                + "{'ty':'tr','s':{'k':[100,100]},'o':{'k':50}}],'zz':1}");
        r.beginObject();
        ShapeGroup group = ShapeGroupParser.parse(r, context);
        r.endObject();

        assertEquals("G", group.name);
        assertTrue(group.hidden);
        assertEquals(3, group.items.size());
        ShapeGroup ellipse = (ShapeGroup) group.items.get(0);
        // Key 'd' set to 3 makes the ellipse reversed. The ellipse test below shows that 2 does
        // not.
        assertTrue(ellipse.reversed);
        // Point values are multiplied by dp, so [10,20] becomes (10·dp, 20·dp).
        assertTrue(ellipse.position.keyframes.get(0).startValue.equals(10 * dp, 20 * dp));
        assertTrue(ellipse.size.keyframes.get(0).startValue.equals(30 * dp, 30 * dp));
        ShapePath path = (ShapePath) group.items.get(1);
        assertEquals(2, path.index);
        assertTrue(path.shapePath.keyframes.get(0).startValue.closed);
        assertEquals(2, path.shapePath.keyframes.get(0).startValue.vertices.size());
        ShapeContentModel transform = (ShapeContentModel) group.items.get(2);
        // Scale [100,100] is the identity, so it is dropped to null. Opacity 50 is kept.
        assertNull(transform.scale);
        assertEquals(50, (int) transform.opacity.keyframes.get(0).startValue);
        // Reaching the end of the document after endObject shows the parser skipped the unknown
        // 'zz' key rather than leaving it unread.
        assertEquals(JsonReader.Token.END_DOCUMENT, r.peek());
    }

    @Test
    public void ellipseDirectionComesFromTheCallerUnlessGiven() throws IOException {
        JsonReader r = reader("{'nm':'C'}");
        r.beginObject();
        // With no 'd' key, the passed 3 decides and gives reversed. Position and size are absent,
        // so they stay null.
        ShapeGroup byCaller = ShapeGroupParser2.parse(r, context, 3);
        assertTrue(byCaller.reversed);
        assertNull(byCaller.position);
        assertNull(byCaller.size);

        r = reader("{'d':2,'hd':true}");
        r.beginObject();
        // An explicit 'd' of 2 overrides the caller's 3.
        ShapeGroup byKey = ShapeGroupParser2.parse(r, context, 3);
        assertFalse(byKey.reversed);
        assertTrue(byKey.hidden);
    }

    @Test
    public void animatedKeyframesAreLinkedAndTheIncompleteLastDropped() throws IOException {
        // Four keyframes sit at t = 0, 10, 20 and 30. Each one lacking 'e' takes the next
        // keyframe's start as its end value and that keyframe's time as its end frame: 0→50 over
        // 0–10, then 50→80 over 10–20. The third keeps its explicit end 90 but still takes end
        // frame 30. The last only supplies that frame and is dropped, leaving 3. The 'ix' key is
        // ignored.
        List<Keyframe<Float>> list = KeyframeListParser.parseKeyframes(
                reader("{'a':1,'k':[{'t':0,'s':[0]},{'t':10,'s':[50]},{'t':20,'s':[80],'e':[90]},{'t':30,'s':[70]}],'ix':3}"),
                context, 1f, CommonUtils.FLOAT, false);

        assertEquals(3, list.size());
        assertEquals(50f, list.get(0).endValue, 0f);
        assertEquals(10f, list.get(0).endFrame, 0f);
        assertEquals(80f, list.get(1).endValue, 0f);
        // an explicit end value stays
        assertEquals(90f, list.get(2).endValue, 0f);
        assertEquals(30f, list.get(2).endFrame, 0f);
    }

    @Test
    public void staticKeyframesAndExpressions() throws IOException {
        // A plain array gives one keyframe. Value 5 times scale 2 is 10, and start and end are the
        // same object.
        List<Keyframe<Float>> array = KeyframeListParser.parseKeyframes(reader("{'k':[5]}"), context, 2f,
                CommonUtils.FLOAT, false);
        assertEquals(1, array.size());
        assertEquals(10f, array.get(0).startValue, 0f);
        assertSame(array.get(0).startValue, array.get(0).endValue);

        // A bare number is also read as a single static keyframe.
        List<Keyframe<Float>> single = KeyframeListParser.parseKeyframes(reader("{'k':7}"), context, 1f,
                CommonUtils.FLOAT, false);
        assertEquals(7f, single.get(0).startValue, 0f);

        // An expression string yields an empty list and a warning, and the reader is left on the
        // unread string.
        JsonReader r = reader("'$bm_rt = 1'");
        assertTrue(KeyframeListParser.parseKeyframes(r, context, 1f, CommonUtils.FLOAT, false).isEmpty());
        assertEquals(JsonReader.Token.STRING, r.peek());
        assertEquals(Collections.singletonList("Lottie doesn't support expressions."), context.warnings);
    }

    @Test
    public void transformDropsIdentityValues() throws IOException {
        // Every value here is an identity: anchor and position [0,0], scale 100, rotation and
        // skews 0. Each becomes null, while opacity 100 is still kept.
        ShapeContentModel t = LayerParser.parse(reader(
                "{'a':{'k':[0,0],'ix':1},'p':{'k':[0,0]},'s':{'k':[100,100]},'r':{'k':0},'o':{'k':100},'sk':{'k':0},'sa':{'k':0}}"),
                context);

        assertNull(t.anchorPoint);
        assertNull(t.position);
        assertNull(t.scale);
        assertNull(t.rotation);
        assertNull(t.skew);
        assertNull(t.skewAngle);
        assertEquals(100, (int) t.opacity.keyframes.get(0).startValue);
    }

    @Test
    public void transform3dRotationWarnsAndSplitPositionAndAnimationsStay() throws IOException {
        // 'rz' counts as 3D rotation: it adds a warning and leaves rotation null. Skew 10 is not
        // an identity, so it stays. The split x/y position becomes a StaticPathValue.
        JsonReader r = reader("{'rz':{'k':0},'sk':{'k':10},'p':{'x':{'k':0},'y':{'k':0}},'zz':1}");
        r.beginObject();
        ShapeContentModel t = LayerParser.parse(r, context);
        r.endObject();
        assertEquals(Collections.singletonList("Lottie doesn't support 3D layers."), context.warnings);
        assertNull(t.rotation);
        assertEquals(10f, t.skew.keyframes.get(0).startValue, 0f);
        assertTrue(t.position instanceof StaticPathValue);

        // Two rotation keyframes link into one going 0→90. The animated anchor gets a path
        // keyframe with a path built between (0,0) and (4,0).
        t = LayerParser.parse(reader("{'r':{'a':1,'k':[{'t':0,'s':[0]},{'t':30,'s':[90]}]},"
                + "'a':{'k':[{'t':0,'s':[0,0]},{'t':5,'s':[4,0]}]}}"), context);
        assertEquals(1, t.rotation.keyframes.size());
        assertEquals(90f, t.rotation.keyframes.get(0).endValue, 0f);
        assertTrue(((PathKeyframe) t.anchorPoint.keyframes.get(0)).path != null);
    }

    @Test
    public void shapePathReadsIndexOutlineAndHiddenFlag() throws IOException {
        // The two outline keyframes collapse into one, from an open single vertex at (0,0) to a
        // closed one at (2,2), scaled by dp. The unknown 'zz' array is skipped.
        JsonReader r = reader("{'nm':'P','ind':1,'ks':{'a':1,'k':[{'t':0,'s':[{'c':false,'v':[[0,0]]}]},"
                + "{'t':5,'s':[{'c':true,'v':[[2,2]]}]}]},'hd':true,'zz':[1]}");
        r.beginObject();
        ShapePath path = RepeaterParser.parse(r, context);
        r.endObject();

        assertEquals("P", path.name);
        assertEquals(1, path.index);
        assertTrue(path.hidden);
        assertEquals(1, path.shapePath.keyframes.size());
        Keyframe<ShapeDataParser.ShapeData> k = path.shapePath.keyframes.get(0);
        assertFalse(k.startValue.closed);
        assertTrue(k.endValue.closed);
        assertTrue(k.endValue.vertices.get(0).equals(2 * dp, 2 * dp));
    }
}
