package unnamed;

/** The composition as the shape parsers name it. */
public class ParseContext extends LottieComposition {
}
